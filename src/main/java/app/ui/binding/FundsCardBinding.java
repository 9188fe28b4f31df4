/*
 * Gathers the views of one funds card layout into final, typed fields, so callers reach each child
 * without repeated lookups. inflate builds the view tree detached, optionally adds it to the
 * parent, and hands the root to bind. bind looks up each id in a fixed order and wraps the head
 * section in its own HeadBinding. It then either returns a complete instance or throws, naming the
 * first id it could not find. Each instance refers to exactly one inflated tree, and instances
 * share no state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CreditTransferView;
import com.torvetor.market.wight.AutoFitSingleTextView;

/**
 * Typed references for torvetor_view_trade_3x_funds_card_2, including a nested HeadBinding for the
 * view at layoutHead. All 28 lookups must succeed before construction, so no field is null on an
 * instance from bind or inflate. The root must be a ConstraintLayout.
 */
public final class FundsCardBinding {
    /**
     * Bound from R.id.credit_transfer. Field names turn snake_case ids into camelCase and drop a
     * tv prefix, so search the layout by id, not by field name.
     */
    public final CreditTransferView creditTransfer;
    public final ImageView imageEye;
    public final ImageView imageShowAccount;
    /**
     * Typed AppCompatImageView while the other image fields are plain ImageView, so only the view
     * at imageShowAnalyse must be that AppCompat class or a subclass.
     */
    public final AppCompatImageView imageShowAnalyse;
    public final ImageView imageSwitchAccount;
    /**
     * layoutAccount, layoutLogin, layoutLoginContainer and layoutRegister are all typed
     * ConstraintLayout, so each of those ids must point at a ConstraintLayout or a subclass.
     */
    public final ConstraintLayout layoutAccount;
    /**
     * Holds a HeadBinding rather than a View. bind passes the view found at R.id.layoutHead to
     * HeadBinding.bind and keeps only the result, so the head's own view is not stored as a field
     * here.
     */
    public final HeadBinding layoutHead;
    public final ConstraintLayout layoutLogin;
    public final ConstraintLayout layoutLoginContainer;
    public final ConstraintLayout layoutRegister;
    /**
     * Bound from R.id.my_assets, which is snake_case like view_assets and credit_transfer, while
     * most other ids here are camelCase.
     */
    public final TextView myAssets;
    /**
     * Bound from R.id.tvAccount. accountStr, bank, headItemKey1 and the fields through userName
     * likewise come from ids carrying a tv prefix.
     */
    public final TextView account;
    public final TextView accountStr;
    public final TextView bank;
    public final TextView headItemKey1;
    public final TextView headItemValue1;
    public final TextView itemKey1;
    public final TextView itemKey2;
    public final TextView itemKey3;
    /**
     * The three value fields are typed AutoFitSingleTextView, so the views at tvItemValue1 to
     * tvItemValue3 must be that class or a subclass. A plain TextView there passes the null check
     * in bind but fails the typed assignment with ClassCastException.
     */
    public final AutoFitSingleTextView itemValue1;
    public final AutoFitSingleTextView itemValue2;
    public final AutoFitSingleTextView itemValue3;
    public final TextView register;
    public final TextView smFlag;
    public final TextView switchAccount;
    public final TextView userName;
    public final TextView viewAssets;
    /**
     * Declared as plain View, so bind checks only that something exists at R.id.viewLine; any view
     * class satisfies it.
     */
    public final View viewLine;
    /**
     * Set from the view passed to bind after a cast, so it is the top of the bound tree and never
     * the parent given to inflate.
     */
    public final ConstraintLayout rootView;

    /**
     * Stores each argument as given, without null checks; the no-null rule holds for instances
     * built by bind, which passes only found views. Arguments are positional and many share a
     * type, so a reordered call still compiles and silently swaps fields.
     */
    public FundsCardBinding(ConstraintLayout rootView, CreditTransferView creditTransfer,
                             ImageView imageEye, ImageView imageShowAccount, AppCompatImageView imageShowAnalyse,
                             ImageView imageSwitchAccount, ConstraintLayout layoutAccount, HeadBinding layoutHead,
                             ConstraintLayout layoutLogin, ConstraintLayout layoutLoginContainer,
                             ConstraintLayout layoutRegister, TextView myAssets, TextView account, TextView accountStr,
                             TextView bank, TextView headItemKey1, TextView headItemValue1, TextView itemKey1,
                             TextView itemKey2, TextView itemKey3, AutoFitSingleTextView itemValue1,
                             AutoFitSingleTextView itemValue2, AutoFitSingleTextView itemValue3, TextView register,
                             TextView smFlag, TextView switchAccount, TextView userName, TextView viewAssets,
                             View viewLine) {
        this.rootView = rootView;
        this.creditTransfer = creditTransfer;
        this.imageEye = imageEye;
        this.imageShowAccount = imageShowAccount;
        this.imageShowAnalyse = imageShowAnalyse;
        this.imageSwitchAccount = imageSwitchAccount;
        this.layoutAccount = layoutAccount;
        this.layoutHead = layoutHead;
        this.layoutLogin = layoutLogin;
        this.layoutLoginContainer = layoutLoginContainer;
        this.layoutRegister = layoutRegister;
        this.myAssets = myAssets;
        this.account = account;
        this.accountStr = accountStr;
        this.bank = bank;
        this.headItemKey1 = headItemKey1;
        this.headItemValue1 = headItemValue1;
        this.itemKey1 = itemKey1;
        this.itemKey2 = itemKey2;
        this.itemKey3 = itemKey3;
        this.itemValue1 = itemValue1;
        this.itemValue2 = itemValue2;
        this.itemValue3 = itemValue3;
        this.register = register;
        this.smFlag = smFlag;
        this.switchAccount = switchAccount;
        this.userName = userName;
        this.viewAssets = viewAssets;
        this.viewLine = viewLine;
    }

    /**
     * Inflates with attachToRoot forced to false, so the inflater returns the layout's own root
     * rather than parent, while a non-null parent still supplies layout params for that root. When
     * attachToParent is true, parent must be non-null because addView is called on it. The view is
     * added before bind runs, so a missing id leaves it attached.
     */
    public static FundsCardBinding inflate(LayoutInflater inflater,
                                                    ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_view_trade_3x_funds_card_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Nests one level per lookup so every found view is still in scope for the final constructor
     * call. Before each lookup the id is written to the local id. When a lookup yields null,
     * control falls out of the labeled block with id naming that first absent view, and later ids
     * are never searched. Example: if tvBank and viewLine are both absent, the exception names
     * tvBank only.
     */
    public static FundsCardBinding bind(View rootView) {
        // Declared outside the labeled block so the throw below can still read which lookup
        // failed.
        int id;
        // Besides the return deep inside, the only way out of this block is falling through to the
        // throw, which happens only when some lookup found nothing.
        missingId:
        {
            id = R.id.credit_transfer;
            // findViewById searches rootView itself and its descendants and returns the first
            // match, so a duplicate id elsewhere in the tree binds whichever view comes first.
            CreditTransferView creditTransfer = rootView.findViewById(id);
            if (creditTransfer != null) {
                id = R.id.imageEye;
                ImageView imageEye = rootView.findViewById(id);
                if (imageEye != null) {
                    id = R.id.imageShowAccount;
                    ImageView imageShowAccount = rootView.findViewById(id);
                    if (imageShowAccount != null) {
                        id = R.id.imageShowAnalyse;
                        AppCompatImageView imageShowAnalyse = rootView.findViewById(id);
                        if (imageShowAnalyse != null) {
                            id = R.id.imageSwitchAccount;
                            ImageView imageSwitchAccount = rootView.findViewById(id);
                            if (imageSwitchAccount != null) {
                                id = R.id.layoutAccount;
                                ConstraintLayout layoutAccount = rootView.findViewById(id);
                                if (layoutAccount != null) {
                                    id = R.id.layoutHead;
                                    // Looked up as a plain View because only its presence is
                                    // checked here; its type requirements are left to
                                    // HeadBinding.bind.
                                    View layoutHead = rootView.findViewById(id);
                                    if (layoutHead != null) {
                                        // Called before the remaining lookups, so any exception
                                        // from HeadBinding.bind surfaces ahead of a missing
                                        // layoutLogin or later id.
                                        HeadBinding binding_layoutHead = HeadBinding.bind(layoutHead);
                                        id = R.id.layoutLogin;
                                        ConstraintLayout layoutLogin = rootView.findViewById(id);
                                        if (layoutLogin != null) {
                                            id = R.id.layoutLoginContainer;
                                            ConstraintLayout layoutLoginContainer = rootView.findViewById(id);
                                            if (layoutLoginContainer != null) {
                                                id = R.id.layoutRegister;
                                                ConstraintLayout layoutRegister = rootView.findViewById(id);
                                                if (layoutRegister != null) {
                                                    id = R.id.my_assets;
                                                    TextView myAssets = rootView.findViewById(id);
                                                    if (myAssets != null) {
                                                        id = R.id.tvAccount;
                                                        TextView account = rootView.findViewById(id);
                                                        if (account != null) {
                                                            id = R.id.tvAccountStr;
                                                            TextView accountStr = rootView.findViewById(id);
                                                            if (accountStr != null) {
                                                                id = R.id.tvBank;
                                                                TextView bank = rootView.findViewById(id);
                                                                if (bank != null) {
                                                                    id = R.id.tvHeadItemKey1;
                                                                    TextView headItemKey1 = rootView.findViewById(id);
                                                                    if (headItemKey1 != null) {
                                                                        id = R.id.tvHeadItemValue1;
                                                                        TextView headItemValue1 = rootView.findViewById(id);
                                                                        if (headItemValue1 != null) {
                                                                            id = R.id.tvItemKey1;
                                                                            TextView itemKey1 = rootView.findViewById(id);
                                                                            if (itemKey1 != null) {
                                                                                id = R.id.tvItemKey2;
                                                                                TextView itemKey2 = rootView.findViewById(id);
                                                                                if (itemKey2 != null) {
                                                                                    id = R.id.tvItemKey3;
                                                                                    TextView itemKey3 = rootView.findViewById(id);
                                                                                    if (itemKey3 != null) {
                                                                                        id = R.id.tvItemValue1;
                                                                                        AutoFitSingleTextView itemValue1 = rootView.findViewById(id);
                                                                                        if (itemValue1 != null) {
                                                                                            id = R.id.tvItemValue2;
                                                                                            AutoFitSingleTextView itemValue2 = rootView.findViewById(id);
                                                                                            if (itemValue2 != null) {
                                                                                                id = R.id.tvItemValue3;
                                                                                                AutoFitSingleTextView itemValue3 = rootView.findViewById(id);
                                                                                                if (itemValue3 != null) {
                                                                                                    id = R.id.tvRegister;
                                                                                                    TextView register = rootView.findViewById(id);
                                                                                                    if (register != null) {
                                                                                                        id = R.id.tvSmFlag;
                                                                                                        TextView smFlag = rootView.findViewById(id);
                                                                                                        if (smFlag != null) {
                                                                                                            id = R.id.tvSwitchAccount;
                                                                                                            TextView switchAccount = rootView.findViewById(id);
                                                                                                            if (switchAccount != null) {
                                                                                                                id = R.id.tvUserName;
                                                                                                                TextView userName = rootView.findViewById(id);
                                                                                                                if (userName != null) {
                                                                                                                    id = R.id.view_assets;
                                                                                                                    TextView viewAssets = rootView.findViewById(id);
                                                                                                                    if (viewAssets != null) {
                                                                                                                        id = R.id.viewLine;
                                                                                                                        // Last lookup; the instance is built only once this
                                                                                                                        // one also succeeds.
                                                                                                                        View viewLine = rootView.findViewById(id);
                                                                                                                        if (viewLine != null) {
                                                                                                                            // The cast runs only after all views are found, so a
                                                                                                                            // root that is not a ConstraintLayout throws
                                                                                                                            // ClassCastException here rather than the missing-id
                                                                                                                            // exception.
                                                                                                                            return new FundsCardBinding((ConstraintLayout) rootView,
                                                                                                                                                        creditTransfer, imageEye,
                                                                                                                                                        imageShowAccount, imageShowAnalyse,
                                                                                                                                                        imageSwitchAccount, layoutAccount,
                                                                                                                                                        binding_layoutHead, layoutLogin,
                                                                                                                                                        layoutLoginContainer,
                                                                                                                                                        layoutRegister, myAssets, account,
                                                                                                                                                        accountStr, bank, headItemKey1,
                                                                                                                                                        headItemValue1, itemKey1, itemKey2,
                                                                                                                                                        itemKey3, itemValue1, itemValue2,
                                                                                                                                                        itemValue3, register, smFlag,
                                                                                                                                                        switchAccount, userName, viewAssets,
                                                                                                                                                        viewLine);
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
            // Reached only when a lookup returned null. Leaving the block moves control to the
            // throw with id still holding the failing resource.
            break missingId;
        }
        // getResourceName gives the package:type/entry form of the id, so the message shows the
        // id's name rather than its integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so a caller that wants to recover from a missing view
        // must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root stored at construction. This class offers only this accessor, not getRoot.
     */
    public ConstraintLayout getRootView() {
        return rootView;
    }
}
