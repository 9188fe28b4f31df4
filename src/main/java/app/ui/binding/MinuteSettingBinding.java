/*
 * Gives typed access to the thirty-six child views of one layout whose root is a ScrollView. The
 * children are seven CustomImgview views, ten dividers, five AppCompatImageView icons, two
 * SettingRadioGroup views, one RelativeLayout, one ImageView and ten TextView labels. Many IDs
 * share a suffix, such as cb_price_box, question_price_box and tv_name_price_box. The inflate
 * overloads create the tree from the layout resource and hand its root to bind. bind finds each
 * child by ID in a fixed order and returns a complete binding, or throws naming the first ID that
 * is absent. Fields are set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CustomImgview;
import com.torvetor.market.widget.SettingRadioGroup;

public final class MinuteSettingBinding {
    /**
     * The seven cb_ fields only hold CustomImgview references; the binding reads and sets no state
     * on them, leaving that to the caller.
     */
    public final CustomImgview cbBuySellColumn;
    public final CustomImgview cbBuySellPoint;
    public final CustomImgview cbIopv;
    public final CustomImgview cbMoveWithHand;
    public final CustomImgview cbPostSituation;
    public final CustomImgview cbPriceBox;
    public final CustomImgview cbValue;
    /**
     * Divider fields follow the string order of their IDs, so divider10 sits between divider1 and
     * divider2 here, in the constructor parameters and in the lookups in bind.
     */
    public final View divider1;
    public final View divider10;
    public final View divider2;
    public final View divider3;
    public final View divider4;
    public final View divider5;
    public final View divider6;
    public final View divider7;
    public final View divider8;
    public final View divider9;
    /**
     * The bottom-tab views come from img_bottom_tab, rl_bottom_tab and tv_name_bottom_tab. Each is
     * found independently, so the binding records nothing about which one contains which.
     */
    public final ImageView bottomTabImage;
    /**
     * Each of the five question_ IDs shares its suffix with a tv_name_ label, such as
     * question_iopv with tv_name_iopv. cb_buy_sell_column, cb_move_with_hand and cb_post_situation
     * have no matching question_ icon.
     */
    public final AppCompatImageView questionBuySellPoint;
    public final AppCompatImageView questionCallAuction;
    public final AppCompatImageView questionIopv;
    public final AppCompatImageView questionPriceBox;
    public final AppCompatImageView questionValue;
    /**
     * Only call_auction and kcb_unit are backed by a SettingRadioGroup; their labels are
     * callAuctionText and kcbUnitText. call_auction also has a question_ icon, while kcb_unit has
     * neither a question_ icon nor a cb_ view.
     */
    public final SettingRadioGroup callAuctionGroup;
    public final SettingRadioGroup kcbUnitGroup;
    public final RelativeLayout bottomTabLayout;
    public final TextView bottomTabNameText;
    /**
     * Each label field maps to an ID of the form tv_name_ plus a suffix, for example
     * buySellColumnText to tv_name_buy_sell_column and bottomTabNameText to tv_name_bottom_tab.
     */
    public final TextView buySellColumnText;
    public final TextView buySellPointText;
    public final TextView callAuctionText;
    public final TextView iopvText;
    public final TextView kcbUnitText;
    public final TextView moveWithHandText;
    public final TextView postSituationText;
    public final TextView priceBoxText;
    public final TextView valueText;
    /**
     * The ScrollView root is the object bind receives. The thirty-six children may sit at any
     * depth below it, because findViewById searches the whole subtree.
     */
    public final ScrollView root;

    /**
     * Takes the root, then the thirty-six children in the exact order bind passes them. Ten View,
     * seven CustomImgview and ten TextView parameters share types, so swapping two of them
     * compiles and silently links a field to the wrong view. Nothing is checked for null here;
     * only bind ensures that.
     */
    public MinuteSettingBinding(ScrollView root, CustomImgview cbBuySellColumn, CustomImgview cbBuySellPoint, CustomImgview cbIopv, CustomImgview cbMoveWithHand, CustomImgview cbPostSituation, CustomImgview cbPriceBox, CustomImgview cbValue, View divider1, View divider10, View divider2, View divider3, View divider4, View divider5, View divider6, View divider7, View divider8, View divider9, ImageView bottomTabImage, AppCompatImageView questionBuySellPoint, AppCompatImageView questionCallAuction, AppCompatImageView questionIopv, AppCompatImageView questionPriceBox, AppCompatImageView questionValue, SettingRadioGroup callAuctionGroup, SettingRadioGroup kcbUnitGroup, RelativeLayout bottomTabLayout, TextView bottomTabNameText, TextView buySellColumnText, TextView buySellPointText, TextView callAuctionText, TextView iopvText, TextView kcbUnitText, TextView moveWithHandText, TextView postSituationText, TextView priceBoxText, TextView valueText) {
        this.root = root;
        this.cbBuySellColumn = cbBuySellColumn;
        this.cbBuySellPoint = cbBuySellPoint;
        this.cbIopv = cbIopv;
        this.cbMoveWithHand = cbMoveWithHand;
        this.cbPostSituation = cbPostSituation;
        this.cbPriceBox = cbPriceBox;
        this.cbValue = cbValue;
        this.divider1 = divider1;
        this.divider10 = divider10;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.divider6 = divider6;
        this.divider7 = divider7;
        this.divider8 = divider8;
        this.divider9 = divider9;
        this.bottomTabImage = bottomTabImage;
        this.questionBuySellPoint = questionBuySellPoint;
        this.questionCallAuction = questionCallAuction;
        this.questionIopv = questionIopv;
        this.questionPriceBox = questionPriceBox;
        this.questionValue = questionValue;
        this.callAuctionGroup = callAuctionGroup;
        this.kcbUnitGroup = kcbUnitGroup;
        this.bottomTabLayout = bottomTabLayout;
        this.bottomTabNameText = bottomTabNameText;
        this.buySellColumnText = buySellColumnText;
        this.buySellPointText = buySellPointText;
        this.callAuctionText = callAuctionText;
        this.iopvText = iopvText;
        this.kcbUnitText = kcbUnitText;
        this.moveWithHandText = moveWithHandText;
        this.postSituationText = postSituationText;
        this.priceBoxText = priceBoxText;
        this.valueText = valueText;
    }

    /**
     * Returns the root field, typed as ScrollView, so callers need no cast to use scrolling
     * methods.
     */
    public ScrollView getRoot() {
        return this.root;
    }

    /**
     * Inflates with no parent and no attachment. Without a container, the inflater cannot turn the
     * root's layout attributes into layout parameters, so they are dropped until the view is added
     * somewhere with parameters of its own.
     */
    public static MinuteSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes false to the inflater so it returns the ScrollView root rather than parent, while a
     * non-null parent still supplies matching layout parameters. When attachToParent is true, the
     * root is added by addView before bind runs, so parent cannot be null in that case.
     */
    public static MinuteSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_minute_setting_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so a missing child throws with the view already added to
        // parent.
        return bind(root);
    }

    /**
     * Performs thirty-six lookups nested one inside another, each entered only if the previous
     * view was found. The innermost constructor call is therefore reached only when none is null.
     * Any null drops out of every open block to the failure code, where id names the view that
     * failed. Because the order is fixed, only the first missing ID is reported; restoring it and
     * running again may reveal the next one.
     */
    public static MinuteSettingBinding bind(View rootView) {
        // id tracks the view being looked up so a missing one can be reported by name
        int id = R.id.cb_buy_sell_column;
        // Casts are unchecked: a view found under this ID but of a class other than CustomImgview
        // or its subclasses throws ClassCastException, not the missing-view message.
        CustomImgview cbBuySellColumn = (CustomImgview) rootView.findViewById(R.id.cb_buy_sell_column);
        if (cbBuySellColumn != null) {
            id = R.id.cb_buy_sell_point;
            CustomImgview cbBuySellPoint = (CustomImgview) rootView.findViewById(R.id.cb_buy_sell_point);
            if (cbBuySellPoint != null) {
                id = R.id.cb_iopv;
                CustomImgview cbIopv = (CustomImgview) rootView.findViewById(R.id.cb_iopv);
                if (cbIopv != null) {
                    id = R.id.cb_move_with_hand;
                    CustomImgview cbMoveWithHand = (CustomImgview) rootView.findViewById(R.id.cb_move_with_hand);
                    if (cbMoveWithHand != null) {
                        id = R.id.cb_post_situation;
                        // The cb_ lookups run alphabetically by suffix (buy_sell_column,
                        // buy_sell_point, iopv, move_with_hand, post_situation, price_box, value),
                        // so with cb_iopv and cb_value both absent the message names cb_iopv.
                        CustomImgview cbPostSituation = (CustomImgview) rootView.findViewById(R.id.cb_post_situation);
                        if (cbPostSituation != null) {
                            id = R.id.cb_price_box;
                            CustomImgview cbPriceBox = (CustomImgview) rootView.findViewById(R.id.cb_price_box);
                            if (cbPriceBox != null) {
                                id = R.id.cb_value;
                                CustomImgview cbValue = (CustomImgview) rootView.findViewById(R.id.cb_value);
                                if (cbValue != null) {
                                    id = R.id.divider1;
                                    // Divider lookups return plain View, so no cast can fail for
                                    // them, and any widget type under these IDs is accepted.
                                    View divider1 = rootView.findViewById(R.id.divider1);
                                    if (divider1 != null) {
                                        id = R.id.divider10;
                                        // divider10 is checked before divider2, so if both are
                                        // absent, the thrown message names divider10 and divider2
                                        // goes unreported on that run.
                                        View divider10 = rootView.findViewById(R.id.divider10);
                                        if (divider10 != null) {
                                            id = R.id.divider2;
                                            View divider2 = rootView.findViewById(R.id.divider2);
                                            if (divider2 != null) {
                                                id = R.id.divider3;
                                                View divider3 = rootView.findViewById(R.id.divider3);
                                                if (divider3 != null) {
                                                    id = R.id.divider4;
                                                    View divider4 = rootView.findViewById(R.id.divider4);
                                                    if (divider4 != null) {
                                                        id = R.id.divider5;
                                                        View divider5 = rootView.findViewById(R.id.divider5);
                                                        if (divider5 != null) {
                                                            id = R.id.divider6;
                                                            View divider6 = rootView.findViewById(R.id.divider6);
                                                            if (divider6 != null) {
                                                                id = R.id.divider7;
                                                                View divider7 = rootView.findViewById(R.id.divider7);
                                                                if (divider7 != null) {
                                                                    id = R.id.divider8;
                                                                    View divider8 = rootView.findViewById(R.id.divider8);
                                                                    if (divider8 != null) {
                                                                        id = R.id.divider9;
                                                                        View divider9 = rootView.findViewById(R.id.divider9);
                                                                        if (divider9 != null) {
                                                                            id = R.id.img_bottom_tab;
                                                                            // The bottom-tab image is cast to ImageView, which
                                                                            // any subclass such as AppCompatImageView also
                                                                            // satisfies.
                                                                            ImageView bottomTabImage = (ImageView) rootView.findViewById(R.id.img_bottom_tab);
                                                                            if (bottomTabImage != null) {
                                                                                id = R.id.question_buy_sell_point;
                                                                                // These five casts need an AppCompatImageView or a
                                                                                // subclass; any other view class placed under a
                                                                                // question_ ID fails the cast.
                                                                                AppCompatImageView questionBuySellPoint = (AppCompatImageView) rootView.findViewById(R.id.question_buy_sell_point);
                                                                                if (questionBuySellPoint != null) {
                                                                                    id = R.id.question_call_auction;
                                                                                    AppCompatImageView questionCallAuction = (AppCompatImageView) rootView.findViewById(R.id.question_call_auction);
                                                                                    if (questionCallAuction != null) {
                                                                                        id = R.id.question_iopv;
                                                                                        AppCompatImageView questionIopv = (AppCompatImageView) rootView.findViewById(R.id.question_iopv);
                                                                                        if (questionIopv != null) {
                                                                                            id = R.id.question_price_box;
                                                                                            AppCompatImageView questionPriceBox = (AppCompatImageView) rootView.findViewById(R.id.question_price_box);
                                                                                            if (questionPriceBox != null) {
                                                                                                id = R.id.question_value;
                                                                                                AppCompatImageView questionValue = (AppCompatImageView) rootView.findViewById(R.id.question_value);
                                                                                                if (questionValue != null) {
                                                                                                    id = R.id.rg_call_auction;
                                                                                                    // The SettingRadioGroup casts require that class or
                                                                                                    // a subclass; a view of any other class under
                                                                                                    // rg_call_auction or rg_kcb_unit fails here.
                                                                                                    SettingRadioGroup callAuctionGroup = (SettingRadioGroup) rootView.findViewById(R.id.rg_call_auction);
                                                                                                    if (callAuctionGroup != null) {
                                                                                                        id = R.id.rg_kcb_unit;
                                                                                                        SettingRadioGroup kcbUnitGroup = (SettingRadioGroup) rootView.findViewById(R.id.rg_kcb_unit);
                                                                                                        if (kcbUnitGroup != null) {
                                                                                                            id = R.id.rl_bottom_tab;
                                                                                                            // rl_bottom_tab is looked up after the two radio
                                                                                                            // groups, although its image was checked much
                                                                                                            // earlier, so the bottom-tab views are not validated
                                                                                                            // as one block.
                                                                                                            RelativeLayout bottomTabLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bottom_tab);
                                                                                                            if (bottomTabLayout != null) {
                                                                                                                id = R.id.tv_name_bottom_tab;
                                                                                                                // TextView casts also accept subclasses such as
                                                                                                                // AppCompatTextView or Button, because those extend
                                                                                                                // TextView.
                                                                                                                TextView bottomTabNameText = (TextView) rootView.findViewById(R.id.tv_name_bottom_tab);
                                                                                                                if (bottomTabNameText != null) {
                                                                                                                    id = R.id.tv_name_buy_sell_column;
                                                                                                                    TextView buySellColumnText = (TextView) rootView.findViewById(R.id.tv_name_buy_sell_column);
                                                                                                                    if (buySellColumnText != null) {
                                                                                                                        id = R.id.tv_name_buy_sell_point;
                                                                                                                        TextView buySellPointText = (TextView) rootView.findViewById(R.id.tv_name_buy_sell_point);
                                                                                                                        if (buySellPointText != null) {
                                                                                                                            id = R.id.tv_name_call_auction;
                                                                                                                            TextView callAuctionText = (TextView) rootView.findViewById(R.id.tv_name_call_auction);
                                                                                                                            if (callAuctionText != null) {
                                                                                                                                id = R.id.tv_name_iopv;
                                                                                                                                TextView iopvText = (TextView) rootView.findViewById(R.id.tv_name_iopv);
                                                                                                                                if (iopvText != null) {
                                                                                                                                    id = R.id.tv_name_kcb_unit;
                                                                                                                                    // With tv_name_iopv present but tv_name_kcb_unit
                                                                                                                                    // absent, the lookup below leaves id at
                                                                                                                                    // tv_name_kcb_unit, and that is the name in the
                                                                                                                                    // exception.
                                                                                                                                    TextView kcbUnitText = (TextView) rootView.findViewById(R.id.tv_name_kcb_unit);
                                                                                                                                    if (kcbUnitText != null) {
                                                                                                                                        id = R.id.tv_name_move_with_hand;
                                                                                                                                        TextView moveWithHandText = (TextView) rootView.findViewById(R.id.tv_name_move_with_hand);
                                                                                                                                        if (moveWithHandText != null) {
                                                                                                                                            id = R.id.tv_name_post_situation;
                                                                                                                                            TextView postSituationText = (TextView) rootView.findViewById(R.id.tv_name_post_situation);
                                                                                                                                            if (postSituationText != null) {
                                                                                                                                                id = R.id.tv_name_price_box;
                                                                                                                                                TextView priceBoxText = (TextView) rootView.findViewById(R.id.tv_name_price_box);
                                                                                                                                                if (priceBoxText != null) {
                                                                                                                                                    id = R.id.tv_name_value;
                                                                                                                                                    // This is the last of the thirty-six lookups; if
                                                                                                                                                    // only tv_name_value is missing, every earlier view
                                                                                                                                                    // has already been found and cast before the method
                                                                                                                                                    // throws.
                                                                                                                                                    TextView valueText = (TextView) rootView.findViewById(R.id.tv_name_value);
                                                                                                                                                    if (valueText != null) {
                                                                                                                                                        // rootView is cast to ScrollView only here, so a
                                                                                                                                                        // wrong root type is detected only when every child
                                                                                                                                                        // exists.
                                                                                                                                                        return new MinuteSettingBinding((ScrollView) rootView, cbBuySellColumn, cbBuySellPoint, cbIopv, cbMoveWithHand, cbPostSituation, cbPriceBox, cbValue, divider1, divider10, divider2, divider3, divider4, divider5, divider6, divider7, divider8, divider9, bottomTabImage, questionBuySellPoint, questionCallAuction, questionIopv, questionPriceBox, questionValue, callAuctionGroup, kcbUnitGroup, bottomTabLayout, bottomTabNameText, buySellColumnText, buySellPointText, callAuctionText, iopvText, kcbUnitText, moveWithHandText, postSituationText, priceBoxText, valueText);
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName converts the int ID into its
        // package:type/entry form, for example one ending in id/divider10, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so inflate and its callers propagate it without declaring or
        // catching it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
