/*
 * Shows a list of title strings as a horizontally scrolling row of clickable text tabs and keeps
 * one of them selected. setTitles stores the list, rebuildTabs recreates one TabTextView per title
 * inside tabLayout, and setCurrentItem marks the chosen tab, can resize the tab text, and posts a
 * scroll that centers it. A tab click goes through tabClickListener to the reselect listener and
 * then to setCurrentItem, so a click selects nothing when no listener is set. Background and text
 * colors follow the LookFace read from ThemeManager, or the white style when onlyShowWhite is set.
 * Attaching to and detaching from the window restore and strip the tab click listeners and the
 * pending scroll.
 */
package com.torvetor.market.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.IcsLinearLayout;
import com.android.dazhihui.ui.widget.TabTextView;

import app.ThemeManager;
import app.ui.font.TypeFaceManager;
import app.click.FontScale;

import java.util.List;

public class NewTitleIndicator extends HorizontalScrollView {
   private OnTabReselectedListener tabReselectedListener;
   /**
    * Index of the selected tab; rebuildTabs and onDraw pull it back to the last tab when it runs
    * past the tab count.
    */
   private int selectedIndex;
   /**
    * Text sizes in sp that setCurrentItem uses when changeSelectedTextSize is on; in elder mode
    * init raises both by 4, giving 22 and 20.
    */
   private int selectedTextSize = 18;
   private int normalTextSize = 16;
   private TabTextView overlayView;
   private List<String> titles;
   private LookFace lookFace;
   /**
    * Fraction of the distance to a neighbouring tab by which onDraw shifts the cached bitmap; a
    * negative value measures toward the previous tab and a positive one toward the next.
    */
   protected float offset;
   private Runnable scrollRunnable;
   IcsLinearLayout tabLayout;
   /**
    * Reads the tab position from the index stored in the TabTextView, not from its place in the
    * layout. Without a reselect listener the click is ignored; with one, the listener is told
    * before the selection moves.
    */
   private final View.OnClickListener tabClickListener = new View.OnClickListener() {
      public void onClick(View v) {
         int index = ((TabTextView)v).getIndex();
         if(NewTitleIndicator.this.tabReselectedListener != null) {
            NewTitleIndicator.this.tabReselectedListener.onTabReselected(index);
            NewTitleIndicator.this.selectedIndex = index;
            NewTitleIndicator.this.setCurrentItem(NewTitleIndicator.this.selectedIndex);
         }

      }
   };
   /**
    * init sets this to -1, and addTab applies it only when it is positive, so tabs keep the
    * TabTextView default size until setTextSize gives a positive value.
    */
   private float tabTextSize;
   private Bitmap cachedBitmap;
   private boolean changeSelectedTextSize = false;
   private int tabDisplayNumber = 4;
   private boolean onlyShowWhite = false;
   protected View selectedChild = null;

   public NewTitleIndicator(Context context) {
      this(context, (AttributeSet)null);
   }

   public NewTitleIndicator(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init(context);
   }

   /**
    * Builds one tab and appends it to tabLayout; the indicator becomes visible when the first tab
    * is added. Text color uses the white list for WHITE or onlyShowWhite and the black list for
    * BLACK; any other LookFace keeps the default. Padding is a multiple of dip3: with dip3 at 9 px
    * the first tab gets 45 px on the left and 36 px on the right, and every other tab gets 36 px
    * on both sides.
    */
   private void addTab(int index, CharSequence text) {
      this.setVisibility(View.VISIBLE);
      TabTextView tabView = new TabTextView(this.getContext());
      tabView.index = index;
      tabView.setFocusable(true);
      tabView.setSingleLine(true);
      tabView.setOnClickListener(this.tabClickListener);
      if(this.tabTextSize > 0.0F) {
         tabView.setTextSize(this.tabTextSize);
      }

      tabView.setText(text);
      if(this.lookFace == LookFace.WHITE || this.onlyShowWhite) {
         tabView.setTextColor(this.getResources().getColorStateList(R.color.market_new_tab_text_color));
      } else if(this.lookFace == LookFace.BLACK) {
         tabView.setTextColor(this.getResources().getColorStateList(R.color.market_new_tab_text_black_color));
      }

      int paddings = this.getResources().getDimensionPixelSize(R.dimen.dip3);
      tabView.setGravity(Gravity.CENTER);
      if(this.titles != null) {
         this.titles.size();
      }

      LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
      param.gravity = Gravity.CENTER_VERTICAL;
      if(index == 0) {
         tabView.setPadding(5 * paddings, 0, 4 * paddings, 0);
      } else {
         tabView.setPadding(4 * paddings, 0, 4 * paddings, 0);
      }

      this.tabLayout.addView(tabView, param);
   }

   // Centers the given tab horizontally once the layout pass has run.
   private void scrollToTab(final int tabIndex) {
      final View tabView = this.tabLayout.getChildAt(tabIndex);
      // Only the latest request is kept: an earlier pending scroll is cancelled, so quick changes
      // of selection don't scroll to a stale tab.
      if(this.scrollRunnable != null) {
         this.removeCallbacks(this.scrollRunnable);
      }

      this.post(this.scrollRunnable = new Runnable() {
         public void run() {
            // Puts the middle of the tab at the middle of the viewport: a tab at left 400 and 100
            // wide, in an indicator 300 wide, gives 400 - (300 - 100) / 2 = 300. smoothScrollTo
            // clamps positions outside the scroll range, such as the negative ones for the first
            // tabs.
            int scrollPos = tabView.getLeft() - (NewTitleIndicator.this.getWidth() - tabView.getWidth()) / 2;
            NewTitleIndicator.this.smoothScrollTo(scrollPos, 0);
            // A null field tells the attach and detach handlers that no scroll is pending to
            // repost or cancel.
            NewTitleIndicator.this.scrollRunnable = null;
         }
      });
   }

   /**
    * Compares the stored LookFace with the one ThemeManager reports now, so applyTheme runs only
    * after the theme has changed.
    */
   public void checkTheme() {
      if(this.lookFace != ThemeManager.getInstance().getLookFace()) {
         this.lookFace = ThemeManager.getInstance().getLookFace();
         this.applyTheme();
      }

   }

   public void updateLookFace() {
      this.checkTheme();
   }

   public int getmSelectedTabIndex() {
      return this.selectedIndex;
   }

   /**
    * The indicator starts invisible until addTab adds a tab, and tabLayout, which holds every tab,
    * is the only child of this scroll view. The background is chosen here from the theme at
    * construction time; onlyShowWhite is still false at this point, so a later setIsOnlyShowWhite
    * changes the background only once applyTheme runs.
    */
   private void init(Context context) {
      this.setHorizontalScrollBarEnabled(false);
      this.setOverScrollMode(View.OVER_SCROLL_NEVER);
      this.setHorizontalFadingEdgeEnabled(false);
      this.lookFace = ThemeManager.getInstance().getLookFace();
      this.tabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
      this.tabLayout.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.dip12), 0, context.getResources().getDimensionPixelOffset(R.dimen.dip12));
      this.setVisibility(View.INVISIBLE);
      this.addView(this.tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
      if(this.lookFace != LookFace.WHITE && !this.onlyShowWhite) {
         if(this.lookFace == LookFace.BLACK) {
            this.setBackgroundColor(this.getResources().getColor(R.color.theme_3x_dark_market_bg));
         }
      } else {
         this.setBackgroundColor(this.getResources().getColor(R.color.theme_3x_white_market_bg));
      }

      this.tabTextSize = -1.0F;
      if(TypeFaceManager.isElder()) {
         this.selectedTextSize += 4;
         this.normalTextSize += 4;
      }

   }

   /**
    * Discards every tab and recreates one per title, with null titles shown as empty tabs. The
    * selected index is pulled back to the last tab: 5 with 3 titles becomes 2, and with no titles
    * it becomes -1. The new views get no selected state here; setCurrentItem sets it.
    */
   public void rebuildTabs() {
      this.tabLayout.removeAllViews();
      int tabNum = 0;
      if(this.titles != null) {
         tabNum = this.titles.size();
      }

      for(int i = 0; i < tabNum; ++i) {
         String title = this.titles.get(i);
         if(title == null) {
            title = "";
         }

         this.addTab(i, title);
      }

      if(this.selectedIndex >= tabNum) {
         this.selectedIndex = tabNum - 1;
      }

      this.requestLayout();
   }

   /**
    * Order matters: the tabs must exist before setCurrentItem can mark one as selected and scroll
    * to it.
    */
   public void setTitles(List<String> titles, int defaultIndex) {
      this.titles = titles;
      this.rebuildTabs();
      this.setCurrentItem(defaultIndex);
   }

   /**
    * Sets the background and the tab text colors for the current lookFace, then clears
    * cachedBitmap and invalidates so that onDraw runs again. A LookFace other than WHITE or BLACK,
    * with onlyShowWhite off, changes nothing.
    */
   public void applyTheme() {
      if(this.lookFace != LookFace.WHITE && !this.onlyShowWhite) {
         if(this.lookFace == LookFace.BLACK) {
            this.setBackgroundColor(this.getResources().getColor(R.color.theme_3x_dark_market_bg));
            if(this.tabLayout != null) {
               for(int i = 0; i < this.tabLayout.getChildCount(); ++i) {
                  TabTextView childAt = (TabTextView)this.tabLayout.getChildAt(i);
                  childAt.setTextColor(this.getResources().getColorStateList(R.color.market_new_tab_text_black_color));
               }
            }

            this.cachedBitmap = null;
            this.invalidate();
         }
      } else {
         this.setBackgroundColor(this.getResources().getColor(R.color.theme_3x_white_market_bg));
         if(this.tabLayout != null) {
            for(int i = 0; i < this.tabLayout.getChildCount(); ++i) {
               TabTextView childAt = (TabTextView)this.tabLayout.getChildAt(i);
               childAt.setTextColor(this.getResources().getColorStateList(R.color.market_new_tab_text_color));
            }
         }

         this.cachedBitmap = null;
         this.invalidate();
      }

   }

   // Detaches click listeners and drawable callbacks so the tabs can be collected.
   private void releaseTabs() {
      if(this.tabLayout != null) {
         int childCount = this.tabLayout.getChildCount();

         for(int i = 0; i < childCount; ++i) {
            TabTextView childAt = (TabTextView)this.tabLayout.getChildAt(i);
            if(childAt != null) {
               childAt.setOnClickListener((android.view.View.OnClickListener)null);
               Drawable[] compoundDrawables = childAt.getCompoundDrawables();
               // Clearing each drawable's callback stops the drawable from pointing back at its
               // tab view.
               if(compoundDrawables != null && compoundDrawables.length > 0) {
                  Drawable[] drawables = compoundDrawables;
                  int length = compoundDrawables.length;

                  for(int j = 0; j < length; ++j) {
                     Drawable mDrawable = drawables[j];
                     if(mDrawable != null) {
                        mDrawable.setCallback((Drawable.Callback)null);
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Restores the click listeners that releaseTabs removed, and reposts a scroll that was
    * cancelled at detach, so a view that is detached and reattached still centers its selected
    * tab.
    */
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      if(this.tabLayout != null) {
         for(int i = 0; i < this.tabLayout.getChildCount(); ++i) {
            this.tabLayout.getChildAt(i).setOnClickListener(this.tabClickListener);
         }
      }

      if(this.scrollRunnable != null) {
         this.post(this.scrollRunnable);
      }

   }

   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Click listeners are stripped here and restored by onAttachedToWindow on a later
      // reattach.
      this.releaseTabs();
      // The runnable is cancelled but stays in the field, so onAttachedToWindow can post it again.
      if(this.scrollRunnable != null) {
         this.removeCallbacks(this.scrollRunnable);
      }

   }

   /**
    * Without titles nothing extra is drawn. A selected index past the end is pulled back through
    * setCurrentItem, and the frame returns early. When a cached bitmap exists, it is drawn at the
    * selected tab's left edge, shifted by offset times the distance to the neighbouring tab:
    * offset 0.5 with the next tab 120 px to the right moves it 60 px.
    */
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if(this.titles != null) {
         int tabNum = this.titles.size();
         if(tabNum != 0) {
            if(this.selectedIndex >= tabNum) {
               this.setCurrentItem(tabNum - 1);
               return;
            }

            int paddingLeft = this.getPaddingLeft();
            int paddingTop = this.getPaddingTop();
            if(this.overlayView == null) {
               this.overlayView = new TabTextView(this.getContext());
               this.overlayView.setSelected(true);
               this.overlayView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            if(this.lookFace != LookFace.WHITE && !this.onlyShowWhite) {
               this.overlayView.setBackgroundColor(this.getResources().getColor(R.color.theme_3x_dark_market_bg));
            } else {
               this.overlayView.setBackgroundColor(this.getResources().getColor(R.color.theme_3x_white_market_bg));
            }

            // selectedChild is taken again when there is no cached bitmap or when the view at the
            // selected index has changed.
            if(this.cachedBitmap == null || this.selectedChild != this.tabLayout.getChildAt(this.selectedIndex)) {
               this.selectedChild = this.tabLayout.getChildAt(this.selectedIndex);
            }

            // Distance to the neighbouring tab in the direction of the current offset.
            int left = this.selectedChild.getLeft();
            int offsetDistance = 0;
            // A negative offset reads the previous tab and a positive one the next, so offset has
            // to be zero whenever the selected tab has no neighbour on that side.
            if(this.offset < 0.0F) {
               offsetDistance = left - this.tabLayout.getChildAt(this.selectedIndex - 1).getLeft();
            } else if(this.offset > 0.0F) {
               offsetDistance = this.tabLayout.getChildAt(this.selectedIndex + 1).getLeft() - left;
            }

            if(this.cachedBitmap != null) {
               canvas.drawBitmap(this.cachedBitmap, (float)(paddingLeft + left) + this.offset * (float)offsetDistance, (float)paddingTop, null);
            }

         }
      }
   }

   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
   }

   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // With a fixed width, the viewport fills so a short tab
      // row stretches instead of leaving a gap.
      boolean lockedExpanded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
      this.setFillViewport(lockedExpanded);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   /**
    * Takes effect at the next setCurrentItem call; tabs already resized keep their sizes after it
    * is turned off.
    */
   public void setChangeSelectedTextSize(boolean changeSelectedTextSize) {
      this.changeSelectedTextSize = changeSelectedTextSize;
   }

   /**
    * Throws IllegalStateException while titles are unset. Only the tab at item is marked selected,
    * and only that tab is scrolled to. An item outside the tab range leaves every tab unselected
    * and posts no scroll, yet selectedIndex still stores it. With changeSelectedTextSize on, the
    * selected tab gets the larger scaled size in fake bold, and the other tabs get the normal size
    * without bold.
    */
   public void setCurrentItem(int item) {
      if(this.titles == null) {
         throw new IllegalStateException("ViewPager has not been bound.");
      } else {
         this.selectedIndex = item;
         int i = 0;

         for(int tabCount = this.tabLayout.getChildCount(); i < tabCount; ++i) {
            TextView childAt = (TabTextView)this.tabLayout.getChildAt(i);
            boolean isSelected = i == item;
            childAt.setSelected(isSelected);
            if(isSelected) {
               this.scrollToTab(item);
               if(this.changeSelectedTextSize) {
                  // Sizes change only when changeSelectedTextSize was set before
                  // this call.
                  childAt.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontScale.getInstance().scaleBase(this.selectedTextSize));
                  childAt.getPaint().setFakeBoldText(true);
               }
            } else if(this.changeSelectedTextSize) {
               childAt.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontScale.getInstance().scaleBase(this.normalTextSize));
               childAt.getPaint().setFakeBoldText(false);
            }
         }

      }
   }

   /**
    * Read by addTab, applyTheme and onDraw, so existing tabs change color only after the next
    * applyTheme call or rebuild.
    */
   public void setIsOnlyShowWhite(boolean onlyShowWhite) {
      this.onlyShowWhite = onlyShowWhite;
   }

   public void setOnTabReselectedListener(OnTabReselectedListener listener) {
      this.tabReselectedListener = listener;
   }

   public void setTabDisplayNumber(int num) {
      this.tabDisplayNumber = num;
   }

   /**
    * Applies only to tabs created by later rebuildTabs calls; zero or a negative value keeps the
    * TabTextView default.
    */
   public void setTextSize(float size) {
      this.tabTextSize = size;
   }

   /**
    * Receives the index of every clicked tab, including the one already selected, and is called
    * before the indicator moves its selection.
    */
   public static interface OnTabReselectedListener {
      void onTabReselected(int index);
   }
}
