/*
 * Shows a full-screen promotional dialog with an optional background image, one text string in one
 * of two scrollable areas, and one or two buttons built from HomeDialogBtnBean data. Callers store
 * content, colours, image URL, buttons and callbacks through chained setters. onViewCreated then
 * looks up the views, starts the image load and binds the close icon. refreshViews copies all
 * stored state onto the views. It runs at once when picUrl is empty, and otherwise after Glide
 * reports success or failure. Each button click picks a jump target from its bean, hands it to
 * JumpHandler, fires the callbacks and dismisses.
 */
package app.dialog.notice

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.dazhihui.R
import com.torvetor.home.home.bean.HomeDialogBtnBean
import com.torvetor.pojo.JumpFunc
import app.dialog.BaseDialog2
import app.dialog.DialogViewHolder
import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import app.util.FeatureConfig
import app.util.ScreenMetrics
import app.util.DensityUtil2
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import lib.callback.ActionCallback as ClickCallback
import lib.image.GlideHolder

/**
 * Setters only store values and return this for chaining. Views read them only inside
 * refreshViews, so changes made after the views are bound appear only if refreshViews runs again.
 */
class PromoDialog : BaseDialog2() {

    /**
     * The dim amount is set here as a side effect of supplying the layout, so it is applied
     * whenever the base class asks for the layout id.
     */
    override fun getLayoutId(): Int {
        setDimAmount(0.5f)
        return R.layout.torvetor_dialog_3x_activity
    }

    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * These view references stay null until initView runs. refreshViews force-unwraps
     * confirmButton and cancelButton, so the layout must contain tvConfirm and tvCancel.
     */
    var backgroundImage: ImageView? = null
    var scrollView: ViewGroup? = null
    var scrollViewAlt: ViewGroup? = null
    var closeImage: ImageView? = null
    var contentText: TextView? = null
    var contentTextAlt: TextView? = null
    var cancelButton: TextView? = null
    var confirmButton: TextView? = null
    var spaceView: View? = null
    var buttonLayout: ViewGroup? = null

    /**
     * Both text views always receive the same string; the mode only chooses which container is
     * shown. Any value not listed, including the default 0, leaves both containers at their layout
     * visibility.
     */
    private var contentMode: Int = 0  // 1: 隐藏两块内容, 2: 仅显示第二块内容, 3: 仅显示第一块内容
    private var contentString: String = ""
    private var contentColor: String = ""
    /**
     * When empty, loadBackgroundImage skips Glide and calls refreshViews synchronously.
     */
    private var picUrl: String = ""
    /**
     * Only sizes 1 and 2 bind buttons. In the two-button case, index 0 goes to the cancel view and
     * index 1 to the confirm view; a single bean is shown on the confirm view. A non-null list of
     * any other size makes buttonLayout visible with nothing bound.
     */
    private var buttonList: List<HomeDialogBtnBean>? = null
    private var cancelable: Boolean = true
    private var closeVisible: Boolean = true

    private var dismissCallback: ClickCallback? = null
    private var autoDismiss: Boolean = true
    private var cancelCallback: ClickCallback? = null
    /**
     * cancelCallback fires from the close icon and from a button whose linkType matches no known
     * branch. confirmCallback fires after every button click, whichever button it is.
     */
    private var confirmCallback: ClickCallback? = null

    /**
     * Must run before loadBackgroundImage, because that method can call refreshViews
     * synchronously, and refreshViews dereferences these fields.
     */
    private fun initView(view: View) {
        closeImage = view.findViewById(R.id.imgClose)
        backgroundImage = view.findViewById(R.id.imgBg)

        scrollView = view.findViewById(R.id.scrollView)
        contentText = view.findViewById(R.id.tvContent)
        scrollViewAlt = view.findViewById(R.id.scrollView2)
        contentTextAlt = view.findViewById(R.id.tvContent2)
        cancelButton = view.findViewById(R.id.tvCancel)
        confirmButton = view.findViewById(R.id.tvConfirm)
        spaceView = view.findViewById(R.id.viewSpace)
        buttonLayout = view.findViewById(R.id.layoutBtn)
    }

    /**
     * The cancel callback runs before dismiss(), so it fires while the dialog is still showing.
     */
    private fun bindCloseListener() {
        closeImage?.setOnClickListener {
            cancelCallback?.onClick()
            dismiss()
        }
    }

    private fun loadBackgroundImage() {
        if (!TextUtils.isEmpty(picUrl)) {
            // The image is loaded as a Bitmap so its pixel height can size the ImageView.
            // skipMemoryCache(true) makes each load read from the disk cache or the network rather
            // than the in-memory cache.
            GlideHolder.HttpClientProvider.requestManager(context)
                ?.asBitmap()
                ?.load(picUrl)
                ?.skipMemoryCache(true)
                ?.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                ?.into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        backgroundImage!!.run {
                            val params = layoutParams
                            // The height is capped at two thirds of the screen height, and the
                            // multiplication happens before the integer division. Example: for a
                            // screen height of 1920 the cap is 3840 / 3 = 1280. A converted image
                            // height of 1500 becomes 1280, while 900 stays 900. The width is
                            // always the converted value of 300.
                            if (DensityUtil2.convert(resource.height.toFloat()) >= ScreenMetrics.getScreenHeight() * 2 / 3) {
                                params.height = ScreenMetrics.getScreenHeight() * 2 / 3
                            } else {
                                params.height = DensityUtil2.convert(resource.height.toFloat())
                            }
                            params.width = DensityUtil2.convert(300.0f)

                            this.layoutParams = params
                            this.setImageBitmap(resource)
                        }

                        // Text, colours, buttons and click listeners are applied from here once
                        // the bitmap arrives, or from onLoadFailed when it does not. Without a
                        // picUrl they are applied at once in the else branch.
                        refreshViews()
                    }

                    // A failed load still calls refreshViews, so the text and buttons appear
                    // without a background image.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        refreshViews()
                    }
                })
        } else {
            refreshViews()
        }
    }

    /**
     * Reads only buttonList[1]. linkType "0" opens a "CS" JumpFunc with funcId, and "1" opens a
     * "BS" JumpFunc with jumpUrl. linkType "5" passes both jumpUrl and funcId, choosing "CS" or
     * "BS" from jumpType "0" or "1"; any other jumpType jumps nowhere. When no current activity
     * exists, no jump happens, but the callbacks and dismiss still run.
     */
    private fun onConfirmClicked(holder: PromoDialog, view: View) {
        when {
            // 功能码跳转
            TextUtils.equals(holder.buttonList!!.get(1).linkType, "0") -> {
                val activity = ActivityLifecycleTracker.getCurrentActivity()
                if (activity != null) {
                    JumpHandler.openJumpFunc(activity, JumpFunc("CS", funid = holder.buttonList!!.get(1).funcId))
                }
            }
            // H5页面跳转
            TextUtils.equals(holder.buttonList!!.get(1).linkType, "1") -> {
                val activity = ActivityLifecycleTracker.getCurrentActivity()
                if (activity != null) {
                    JumpHandler.openJumpFunc(activity, JumpFunc("BS", holder.buttonList!!.get(1).jumpUrl))
                }
            }

            TextUtils.equals(holder.buttonList!!.get(1).linkType, "5") -> {
                if (TextUtils.equals("0", holder.buttonList!!.get(1).jumpType)) {
                    val activity = ActivityLifecycleTracker.getCurrentActivity()
                    if (activity != null) {
                        JumpHandler
                            .openJumpFunc(activity, JumpFunc("CS", holder.buttonList!!.get(1).jumpUrl, holder.buttonList!!.get(1).funcId))
                    }
                } else if (TextUtils.equals("1", holder.buttonList!!.get(1).jumpType)) {
                    val activity = ActivityLifecycleTracker.getCurrentActivity()
                    if (activity != null) {
                        JumpHandler
                            .openJumpFunc(activity, JumpFunc("BS", holder.buttonList!!.get(1).jumpUrl, holder.buttonList!!.get(1).funcId))
                    }
                }
            }
            else -> {
                holder.cancelCallback?.onClick()
            }
        }

        holder.confirmCallback?.onClick()
        holder.dismiss()
    }

    /**
     * Works the same way as onConfirmClicked but reads buttonList[0]; it is the listener for the
     * cancel view in the two-button layout.
     */
    private fun onCancelClicked(holder: PromoDialog, view: View) {
        when {
            // 功能码跳转
            TextUtils.equals(holder.buttonList!!.get(0).linkType, "0") -> {
                val activity = ActivityLifecycleTracker.getCurrentActivity()
                if (activity != null) {
                    JumpHandler.openJumpFunc(activity, JumpFunc("CS", funid = holder.buttonList!!.get(0).funcId))
                }
            }
            // H5页面跳转
            TextUtils.equals(holder.buttonList!!.get(0).linkType, "1") -> {
                val activity = ActivityLifecycleTracker.getCurrentActivity()
                if (activity != null) {
                    JumpHandler.openJumpFunc(activity, JumpFunc("BS", holder.buttonList!!.get(0).jumpUrl))
                }
            }

            TextUtils.equals(holder.buttonList!!.get(0).linkType, "5") -> {
                if (TextUtils.equals("0", holder.buttonList!!.get(0).jumpType)) {
                    val activity = ActivityLifecycleTracker.getCurrentActivity()
                    if (activity != null) {
                        JumpHandler
                            .openJumpFunc(activity, JumpFunc("CS", holder.buttonList!!.get(0).jumpUrl, holder.buttonList!!.get(0).funcId))
                    }
                } else if (TextUtils.equals("1", holder.buttonList!!.get(0).jumpType)) {
                    val activity = ActivityLifecycleTracker.getCurrentActivity()
                    if (activity != null) {
                        JumpHandler
                            .openJumpFunc(activity, JumpFunc("BS", holder.buttonList!!.get(0).jumpUrl, holder.buttonList!!.get(0).funcId))
                    }
                }
            }

            else -> {
                holder.cancelCallback?.onClick()
            }
        }

        holder.confirmCallback?.onClick()
        holder.dismiss()
    }

    /**
     * Same branching as onCancelClicked on buttonList[0], but it is attached to the confirm view
     * when the list holds exactly one bean.
     */
    private fun onSingleButtonClicked(holder: PromoDialog, view: View) {
        when {
            // 功能码跳转
            TextUtils.equals(holder.buttonList!!.get(0).linkType, "0") -> {
                val activity = ActivityLifecycleTracker.getCurrentActivity()
                if (activity != null) {
                    JumpHandler.openJumpFunc(activity, JumpFunc("CS", funid = holder.buttonList!!.get(0).funcId))
                }
            }
            // H5页面跳转
            TextUtils.equals(holder.buttonList!!.get(0).linkType, "1") -> {
                val activity = ActivityLifecycleTracker.getCurrentActivity()
                if (activity != null) {
                    JumpHandler.openJumpFunc(activity, JumpFunc("BS", holder.buttonList!!.get(0).jumpUrl))
                }
            }

            TextUtils.equals(holder.buttonList!!.get(0).linkType, "5") -> {
                if (TextUtils.equals("0", holder.buttonList!!.get(0).jumpType)) {
                    val activity = ActivityLifecycleTracker.getCurrentActivity()
                    if (activity != null) {
                        JumpHandler
                            .openJumpFunc(activity, JumpFunc("CS", holder.buttonList!!.get(0).jumpUrl, holder.buttonList!!.get(0).funcId))
                    }
                } else if (TextUtils.equals("1", holder.buttonList!!.get(0).jumpType)) {
                    val activity = ActivityLifecycleTracker.getCurrentActivity()
                    if (activity != null) {
                        JumpHandler
                            .openJumpFunc(activity, JumpFunc("BS", holder.buttonList!!.get(0).jumpUrl, holder.buttonList!!.get(0).funcId))
                    }
                }
            }

            else -> {
                holder.cancelCallback?.onClick()
            }
        }

        holder.confirmCallback?.onClick()
        holder.dismiss()
    }

    /**
     * Safe to call repeatedly: each call rebuilds the confirm background and replaces the click
     * listeners. It only ever makes buttons and the space view visible, so hiding them depends on
     * the layout defaults. Color.parseColor throws IllegalArgumentException for a malformed
     * contentColor.
     */
    fun refreshViews() {
        closeImage?.visibility = if (closeVisible) View.VISIBLE else View.GONE

        contentText?.text = contentString
        contentTextAlt?.text = contentString

        if (!TextUtils.isEmpty(contentColor)) {
            contentText?.setTextColor(Color.parseColor(contentColor))
            contentTextAlt?.setTextColor(Color.parseColor(contentColor))
        }

        // 根据内容模式，控制两块内容的显示隐藏
        when (contentMode) {
            2 -> {
                scrollView?.visibility = View.GONE
                scrollViewAlt?.visibility = View.VISIBLE
            }
            3 -> {
                scrollView?.visibility = View.VISIBLE
                scrollViewAlt?.visibility = View.GONE
            }
            1 -> {
                scrollView?.visibility = View.GONE
                scrollViewAlt?.visibility = View.GONE
            }
        }

        // By default both gradient stops use the same colour, which gives a flat fill. When
        // FeatureConfig.flag equals 8642, two different stops are used instead. If context is
        // null, both stops stay 0, which is fully transparent.
        var colorsButtonBg = IntArray(2)
        if (context != null) {
            colorsButtonBg[0] = ContextCompat.getColor(context!!, R.color.color_3x_01B3E2)
            colorsButtonBg[1] = ContextCompat.getColor(context!!, R.color.color_3x_01B3E2)
        }

        if (FeatureConfig.flag == 8642) {
            colorsButtonBg[0] = Color.parseColor("#FDB97A")
            colorsButtonBg[1] = Color.parseColor("#F0A059")
        }
        val gd = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsButtonBg)
        gd.cornerRadius = DensityUtil2.convert(4f).toFloat()

        // A fresh drawable is assigned here, so the cast in styleButton's solid branch succeeds on
        // the confirm view. styleButton may still replace this drawable afterwards.
        confirmButton!!.background = gd

        // The cast throws ClassCastException unless the layout gives tvCancel a GradientDrawable
        // background. Clearing the gradient colours after setting the transparent fill leaves only
        // the 1-unit stroke visible.
        val drawableCancel = cancelButton!!.background
        val gradientDrawableCancel = drawableCancel as GradientDrawable
        gradientDrawableCancel.setColor(Color.TRANSPARENT)
        gradientDrawableCancel.setColors(null)
        context?.let {
            gradientDrawableCancel.setStroke(
                DensityUtil2.convert(1f),
                ContextCompat.getColor(it, R.color.color_3x_01B3E2_dialog_btn_bg))
        }

        // Button styling runs after the default backgrounds above, so per-button settings from
        // styleButton override them.
        if (buttonList != null) {
            buttonLayout?.visibility = View.VISIBLE
            if (buttonList?.size == 1) {
                confirmButton?.visibility = View.VISIBLE
                styleButton(confirmButton!!, buttonList!!.get(0))
                confirmButton?.setOnClickListener { view ->
                    onSingleButtonClicked(this, view)
                }
            }

            if (buttonList?.size == 2) {
                spaceView?.visibility = View.VISIBLE
                confirmButton?.visibility = View.VISIBLE
                styleButton(confirmButton!!, buttonList!!.get(1))
                confirmButton?.setOnClickListener { view ->
                    onConfirmClicked(this, view)
                }

                cancelButton?.visibility = View.VISIBLE
                styleButton(cancelButton!!, buttonList!!.get(0))
                cancelButton?.setOnClickListener { view ->
                    onCancelClicked(this, view)
                }
            }
        }
    }

    /**
     * Text colour priority: an explicit color string wins; otherwise isSolid "1" gives white, and
     * anything else gives the outline colour. Background depends on type. Type 2 loads an image;
     * type 1 uses btnColor, or the default solid or outline style when btnColor is empty. Any
     * other type keeps the current background.
     */
    private fun styleButton(button: TextView, buttonBean: HomeDialogBtnBean) {
        button.text = buttonBean.word
        // 没有设置颜色，则默认按钮字体的样式
        if (!TextUtils.isEmpty(buttonBean.color)) {
            button.setTextColor(Color.parseColor(buttonBean.color.toString()))
        } else {
            context?.run {
                // 实心样式，字体白色
                if (TextUtils.equals(buttonBean.isSolid, "1")) {
                    button.setTextColor(ContextCompat.getColor(this, R.color.color_3x_FFFFFF))

                } else {
                    // 空心样式，字体蓝色
                    button.setTextColor(ContextCompat.getColor(this, R.color.color_3x_01B3E2_dialog_btn_bg))
                }
            }
        }

        // The image arrives asynchronously and replaces the background only on success. An empty
        // imgUrl or a failed load leaves the background set earlier.
        if (buttonBean.type == 2) {
            // 设置背景图
            if (!TextUtils.isEmpty(buttonBean.imgUrl)) {
                GlideHolder.HttpClientProvider.requestManager(context)
                    ?.load(buttonBean.imgUrl)
                    ?.into(BackgroundTarget(button))
            }
        } else if (buttonBean.type == 1) {
            // 按钮颜色优先级大于按钮样式
            if (!TextUtils.isEmpty(buttonBean.btnColor)) {
                // 设置按钮颜色
                if (TextUtils.equals(buttonBean.isSolid, "1")) {
                    // 实心
                    val drawableConfirm = button.background
                    // The existing background is changed in place, so it must already be a
                    // GradientDrawable. For the confirm view, refreshViews guarantees this; the
                    // cancel view depends on its layout background.
                    val gradientDrawableConfirm = drawableConfirm as GradientDrawable
                    gradientDrawableConfirm.setColor(Color.parseColor(buttonBean.btnColor.toString()))
                    gradientDrawableConfirm.cornerRadius = DensityUtil2.convert(4f).toFloat()
                    // A fully transparent stroke keeps the same 1-unit stroke width as the outline
                    // style, without drawing a visible border.
                    gradientDrawableConfirm.setStroke(DensityUtil2.convert(1f), Color.parseColor("#00000000"))

                } else {
                    // 空心
                    val drawableCancel = button.background
                    val gradientDrawableCancel = drawableCancel as GradientDrawable
                    gradientDrawableCancel.setColor(Color.TRANSPARENT)
                    gradientDrawableCancel.setColors(null)
                    gradientDrawableCancel.setStroke(DensityUtil2.convert(1f), Color.parseColor(buttonBean.btnColor.toString()))
                }

            } else {
                // 设置按钮样式 仅支持两种样式（填充和空心）
                if (TextUtils.equals(buttonBean.isSolid, "1")) {
                    // 实心
                    val colorsQueried = IntArray(2)
                    // Same palette rule as the default confirm background in refreshViews. It is
                    // duplicated here so a solid cancel button can get it too.
                    if (context != null) {
                        colorsQueried[0] = ContextCompat.getColor(context!!, R.color.color_3x_01B3E2)
                        colorsQueried[1] = ContextCompat.getColor(context!!, R.color.color_3x_01B3E2)
                    }
                    if (FeatureConfig.flag == 8642) {
                        colorsQueried[0] = Color.parseColor("#FDB97A")
                        colorsQueried[1] = Color.parseColor("#F0A059")
                    }
                    val gdQueried = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsQueried)
                    gdQueried.cornerRadius = DensityUtil2.convert(4f).toFloat()
                    button.background = gdQueried

                } else {
                    // 空心
                    val drawableCancel = button.background
                    val gradientDrawableCancel = drawableCancel as GradientDrawable
                    gradientDrawableCancel.setColor(Color.TRANSPARENT)
                    gradientDrawableCancel.setColors(null)
                    context?.run {
                        gradientDrawableCancel.setStroke(
                            DensityUtil2.convert(1f),
                            ContextCompat.getColor(this, R.color.color_3x_01B3E2_dialog_btn_bg))

                    }
                }
            }
        }
    }

    /**
     * Like the other setters, this takes effect only when refreshViews next runs. That happens
     * during onViewCreated, or through an explicit call afterwards.
     */
    fun setContentMode(contentMode: Int): PromoDialog {
        this.contentMode = contentMode
        return this
    }

    fun setContentText(txt: String): PromoDialog {
        this.contentString = txt
        return this
    }

    fun setContentColor(color: String): PromoDialog {
        this.contentColor = color
        return this
    }

    fun setPicUrl(pic: String): PromoDialog {
        this.picUrl = pic
        return this
    }

    fun setButtons(btnBean: List<HomeDialogBtnBean>): PromoDialog {
        this.buttonList = btnBean
        return this
    }

    fun setCloseVisible(closeVisible: Boolean): PromoDialog {
        this.closeVisible = closeVisible
        return this
    }

    fun setCancelCallback(cancelCallback: ClickCallback?): PromoDialog {
        this.cancelCallback = cancelCallback
        return this
    }

    fun setConfirmCallback(confirmCallback: ClickCallback?): PromoDialog {
        this.confirmCallback = confirmCallback
        return this
    }

    /**
     * Glide target that sets the loaded drawable as a TextView background; it ignores load
     * failure.
     */
    private class BackgroundTarget(private val textView: TextView) : SimpleTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            textView.background = resource
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, passed for both width and
        // height.
        setWidth(-1)
        setHeight(-1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must come first, because loadBackgroundImage may call refreshViews immediately.
        // bindCloseListener runs last, so closeImage is already found.
        initView(view)
        loadBackgroundImage()
        bindCloseListener()

    }


    /**
     * Runs after the base class handles dismissal, including dismissals started by the close icon
     * and the button handlers.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        dismissCallback?.run { onClick() }
    }

    /**
     * Left empty because the views are bound in onViewCreated through initView rather than through
     * the holder.
     */
    override fun convertView(holder: DialogViewHolder, dialog: BaseDialog2) {
    }

    fun clearCache() {
        viewCache.clear()
    }

    /**
     * Clearing here keeps cached View references from outliving the destroyed view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

}
/**
 * Private file-level extension that lets this file call onClick() on the aliased
 * lib.callback.ActionCallback, forwarding to its onAction().
 */
private fun ClickCallback.onClick() = onAction()
