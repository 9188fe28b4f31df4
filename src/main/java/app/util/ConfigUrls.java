/*
 * Holds the guide image ids and three version-check URLs. As interface constants they are static
 * and final, so DeviceConfig.getFlag() is read once, when the interface initializes.
 */
package app.util;

import com.android.dazhihui.R;

public interface ConfigUrls {

	Integer[] leadImageIds = { R.drawable.user_lead1,
			R.drawable.user_lead2, R.drawable.user_lead3, R.drawable.user_lead4 };

	String jjkhVersionUrl = "http://version.example:8411/api/getLastVersionByName/" + DeviceConfig.getFlag() + "_JJKH.json";
	String versionUrl = "http://version.example:8411/api/getLastVersionByName/" + DeviceConfig.getFlag() + ".json";
	String hgtktVersionUrl = "http://version.example:8411/api/getLastVersionByName/" + DeviceConfig.getFlag() + "_HGTKT.json";


}
