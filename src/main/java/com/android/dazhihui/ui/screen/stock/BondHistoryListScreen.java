/*
 * Opens one of two history pages for a bond: index 0 is the quote-declaration list and index 1 is
 * the deal list. The index extra chooses both the title and the fragment, and values out of range
 * fall back to 0. The title is prefixed with the bond name only when the static shownStock has the
 * same code as the intent. The quote page gets its arguments in a bundle, while the deal page is
 * built by its own factory.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.SingleFragmentScreen;

import app.home.BondDealFragment;
import app.home.BondHistoryFragment;

/**
 * The whole history of one list of a bond's chart, opened from its title: the quote declarations
 * (申报信息) or the deals (成交信息).
 */
public class BondHistoryListScreen extends SingleFragmentScreen {
    /**
     * The position in this array is also the page index passed to start.
     */
    private static final String[] TITLES = {"申报信息", "成交信息"};
    private static final int INDEX_QUOTE = 0;

    /** The bond whose history is opened, set by the caller before Q1. */
    public static StockVo shownStock;

    /** The page index of a title, or -1 when there is no such page. */
    public static int indexOfTitle(String title) {
        // The comparison is exact, and a null title matches nothing and gives -1.
        for (int i = 0; i < TITLES.length; i++) {
            if (TITLES[i].equals(title)) {
                return i;
            }
        }
        return -1;
    }

    public static void start(Context context, String code, int index, byte dealType, int closePrice, int decimalLength) {
        Intent intent = new Intent(context, BondHistoryListScreen.class);
        intent.putExtra("code", code);
        intent.putExtra("index", index);
        intent.putExtra("dealType", dealType);
        intent.putExtra("closePrice", closePrice);
        intent.putExtra("decimalLength", decimalLength);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private int index() {
        // For example, an index of 5 or -1 opens the quote page under its title.
        int index = getIntent().getIntExtra("index", INDEX_QUOTE);
        return index >= 0 && index < TITLES.length ? index : INDEX_QUOTE;
    }

    @Override
    protected String getScreenTitle() {
        String code = getIntent().getStringExtra("code");
        // Matching the code keeps a shownStock left over from another bond from naming this one.
        // With the name "X" the title becomes "X 申报信息".
        String name = shownStock != null && code != null && code.equals(shownStock.getCode()) ? shownStock.getName() : null;
        return TextUtils.isEmpty(name) ? TITLES[index()] : name + " " + TITLES[index()];
    }

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        String code = intent.getStringExtra("code");
        int closePrice = intent.getIntExtra("closePrice", 0);
        int decimalLength = intent.getIntExtra("decimalLength", 0);
        // After clamping, only index 1 reaches the deal fragment, which receives no dealType.
        if (index() != INDEX_QUOTE) {
            return BondDealFragment.newInstance(code, closePrice, decimalLength);
        }
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        // dealType is passed on only to the quote page and defaults to 0 when it is missing.
        bundle.putByte("dealType", intent.getByteExtra("dealType", (byte) 0));
        bundle.putInt("closePrice", closePrice);
        bundle.putInt("decimalLength", decimalLength);
        BondHistoryFragment fragment = new BondHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
