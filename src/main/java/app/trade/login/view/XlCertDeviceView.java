/*
 * View contract, backed by an Activity, that says whether certificates are supported, lists cert
 * devices, and is told to refresh them or that the certificate changed.
 */
package app.trade.login.view;

import android.app.Activity;

import com.torvetor.trade.xiaolei.bean.XlCertDeviceInfo;

import java.util.ArrayList;

import app.mvp.view.BaseView2;

public interface XlCertDeviceView extends BaseView2 {
    @Override
    Activity getActivity();
    boolean isCertSupported();
    void showDevices(ArrayList<XlCertDeviceInfo> devices);
    void onCertChanged();
    void refreshDevices();
}
