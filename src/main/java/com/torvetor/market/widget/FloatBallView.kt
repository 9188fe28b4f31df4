/*
 * Keeps one floating ball in an overlay window through WindowManager; a tap swaps it for a
 * four-button menu, on the left or right by the ball's screen position, and a tap on the menu
 * swaps back to the ball. initFloatBall has to run first: it inflates the three views, measures
 * heights, builds one LayoutParams, wires touch and click listeners and adds the ball. All three
 * views use that single LayoutParams, so the position carries across every swap. Menu buttons open
 * the home, market or news tab of the main screen or start trade, and hideFloatBall detaches the
 * visible view and drops every reference.
 */
package com.torvetor.market.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import app.ui.base.TabIds
import app.net.FragmentTarget
import app.net.RequestSender
import app.trade.TradeHelper
import app.util.PermissionHelper
import com.android.dazhihui.R
import kotlin.LazyThreadSafetyMode

class FloatBallView : View.OnClickListener, PermissionHelper.PermissionCallback {

    /**
     * sInstance is built on first access with LazyThreadSafetyMode.NONE, meaning no locking, so
     * first access should come from one thread; ballView sits in the companion, so it is one
     * reference for the whole class, and hideFloatBall clears it.
     */
    companion object {
        //全局唯一悬浮球实例
        private val sInstance by lazy(LazyThreadSafetyMode.NONE) { FloatBallView() }

        val instance: FloatBallView
            get() = sInstance

        //悬浮球
        var ballView: View? = null
    }

    //上下文
    lateinit var mContext: Context
    //屏幕高宽
    private var screenHeight: Int = 0
    /**
     * Display width read in initFloatBall; the ball's listener compares the ball's position with
     * half of it to choose a menu side and to snap a drag to x = 0 or x = screenWidth.
     */
    private var screenWidth: Int = 0
    //操作屏幕的对象
    private var windowManager :WindowManager? = null
    //弹出布局
    private var popupView :View? = null
    /**
     * Menu layout added when the ball sits right of the screen's middle; popupView is the
     * left-side counterpart, and both bind the same four buttons.
     */
    private var rightView :View?= null
    //悬浮球和弹出布局的高度
    private var ballHeight: Int = 0
    /**
     * popupHeight and ballHeight come from measureHeight and only feed the shift (popupHeight -
     * ballHeight) / 2 that centres the menu vertically on the ball on expand and undoes it on
     * collapse.
     */
    private var popupHeight: Int = 0
    //悬浮球的大小属性
    var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Extra listener that a touch listener calls with its own view when a gesture counts as a tap;
     * when null, nothing is called.
     */
    private var clickListener :View.OnClickListener? = null


    /**
     * 显示悬浮球
     */
    fun showFloatBall(){
       // Any exception from addView, such as the ball already being attached, is caught and
       // dropped, so a failed add leaves the ball off screen with no error reported.
       try {
           windowManager!!.addView(ballView, layoutParams)
       }catch (e:Exception){

       }
    }

    /**
     * 初始化悬浮球
     */
    fun initFloatBall(context: Context){
        // Views are inflated only when null, so a repeat call reuses them but still re-measures,
        // builds a new LayoutParams, re-binds listeners and shows the ball again; inflation must
        // precede measureHeight and the listener setup, which use the views with !!.
        this.mContext = context
        //悬浮布局
        if (ballView == null) ballView = LayoutInflater.from(mContext).inflate(R.layout.home_floatview, null)
        //弹出布局
        if (popupView == null) popupView = LayoutInflater.from(mContext).inflate(R.layout.torvetor_layout_pop_float_ball, null)
        if (rightView == null) rightView = LayoutInflater.from(mContext).inflate(R.layout.torvetor_layout_float_ball_right, null)

        //悬浮球和弹出布局的高度
        ballHeight = measureHeight(mContext, ballView!!)
        popupHeight = measureHeight(mContext, popupView!!)
        //获取屏幕的宽和高
        windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        screenHeight = windowManager!!.defaultDisplay.height
        screenWidth = windowManager!!.defaultDisplay.width
        //可以存放数据的对象
        layoutParams = WindowManager.LayoutParams()
        layoutParams!!.type = 1
        // FLAG_NOT_TOUCH_MODAL passes touches outside the overlay to the windows behind it, and
        // FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus, so the app beneath stays
        // usable.
        layoutParams!!.flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        //像素显示格式
        layoutParams!!.format = -3
        //根据系统版本，选择悬浮窗的类型

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //安卓8.0.0以上
            layoutParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            //安卓8.0以下
            layoutParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        //属性设置
        layoutParams!!.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams!!.height = WindowManager.LayoutParams.WRAP_CONTENT
        // LEFT or TOP gravity makes x and y plain offsets from the screen's top-left corner, which
        // the drag, snap and centring arithmetic below depends on.
        layoutParams!!.gravity = Gravity.LEFT or Gravity.TOP
        //设置显示位置
        val screenWidth = mContext.resources.displayMetrics.widthPixels
        val screenHeight = mContext.resources.displayMetrics.heightPixels
        // y mixes the local heightPixels with the field height from the default display: with both
        // at 1920 it is 1920 - 1920/3 = 1280, two thirds down the screen.
        layoutParams!!.y = screenHeight - this.screenHeight/3;
        layoutParams!!.x = 0 //默认贴靠屏幕左边

        // 初始化悬浮球拖动事件和点击事件
        setupTouchListeners()

        //绑定按钮点击事件
        bindClickListeners()
        //默认显示悬浮球
        showFloatBall()
    }

    override fun onDenied(deniedList: List<String>) {
        TODO("Not yet implemented")
    }

    override fun onGranted(all: Boolean, grantCount: Int) {
        TODO("Not yet implemented")
    }

    /**
     * 测量视图的高度
     */
    fun measureHeight(context: Context, v: View): Int {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val screenHeight = context.resources.displayMetrics.heightPixels
        // Width is forced to exactly the screen width and height capped at the screen height, so
        // the returned height is what the layout takes at full width; the measure pass runs on the
        // given view itself.
        val wSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY)
        val hSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST)
        v.measure(wSpec, hSpec)
        return v.measuredHeight
    }

    /**
     * 隐藏悬浮球，先判断是否是显示的，否则会出现bug
     */
    fun hideFloatBall() {
        // Only one view is removed, tried in the order ball, left menu, right menu; each removal
        // is guarded by isShown since removeViewImmediate on a view not attached to the window
        // manager throws. All views and windowManager are then nulled, so the next initFloatBall
        // inflates fresh views.
        if (windowManager != null) {
            if (ballView != null) {
                if (ballView?.isShown == true) {
                    windowManager!!.removeViewImmediate(ballView)
                } else if (popupView?.isShown == true) {
                    windowManager!!.removeViewImmediate(popupView)
                } else if (rightView?.isShown == true) {
                    windowManager!!.removeViewImmediate(rightView)
                }
                windowManager = null
                ballView = null
                popupView = null
                rightView = null
            }
        }
    }
    /**
     * 按钮点击事件监听
     */
    override fun onClick(v: View) {
        // Home, market and news share one pattern: a Bundle carries the TAB_ID of the target tab,
        // the intent gets FLAG_ACTIVITY_CLEAR_TOP, and RequestSender.getIntent turns it into the
        // launch intent; market alone also puts fragment_index 1. Other ids are ignored.
        when (v.id) {
            R.id.btn_home -> {
                val intent = Intent()
                //设置包含数据的Bundle
                val bundle = Bundle()
                bundle.putInt("TAB_ID", TabIds.ID_HOME)
                intent.putExtras(bundle)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                //2 为主界面
                var launchIntent: Intent = RequestSender.getIntent(
                    FragmentTarget(
                        mContext,
                        intent, 2
                    )
                );
                //非Activity上下文启动需要新的任务栈
                if (mContext !is Activity) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                mContext.startActivity(launchIntent)

            }
            R.id.btn_market ->
            {
                val intent = Intent()
                //设置包含数据的Bundle
                val bundle = Bundle()
                bundle.putInt("TAB_ID", TabIds.ID_MARKET)
                bundle.putInt("fragment_index", 1)
                intent.putExtras(bundle)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                //2 为主界面
                var launchIntent: Intent = RequestSender.getIntent(
                    FragmentTarget(
                        mContext,
                        intent, 2
                    )
                );
                //非Activity上下文启动需要新的任务栈
                if (mContext !is Activity) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                mContext.startActivity(launchIntent)
            }
            R.id.btn_news ->
            {
                val intent = Intent()
                //设置包含数据的Bundle
                val bundle = Bundle()
                bundle.putInt("TAB_ID", TabIds.ID_NEWS)
                intent.putExtras(bundle)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                //2 为主界面
                var launchIntent: Intent = RequestSender.getIntent(
                    FragmentTarget(mContext,intent, 2));
                //非Activity上下文启动需要新的任务栈
                if (mContext !is Activity) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                mContext.startActivity(launchIntent)
            }
            R.id.btn_trade ->{
                // Trade builds no intent here and hands mContext to TradeHelper.startTrade.
                TradeHelper.startTrade(mContext);
            }
        }
    }

    /**
     * 为每个按钮绑定 onClick 事件
     */
    private fun bindClickListeners() {
        // 先把可能被绑定的id定义出来,方便下面使用
        val btn_home = R.id.btn_home
        val btn_market = R.id.btn_market
        val btn_news = R.id.btn_news
        val btn_trade = R.id.btn_trade

        //弹出的布局，每个按钮的事件
        popupView!!.findViewById<View>(btn_home).setOnClickListener(this)
        popupView!!.findViewById<View>(btn_market).setOnClickListener(this)
        popupView!!.findViewById<View>(btn_news).setOnClickListener(this)
        popupView!!.findViewById<View>(btn_trade).setOnClickListener(this)

        rightView!!.findViewById<View>(btn_home).setOnClickListener(this)
        rightView!!.findViewById<View>(btn_market).setOnClickListener(this)
        rightView!!.findViewById<View>(btn_news).setOnClickListener(this)
        rightView!!.findViewById<View>(btn_trade).setOnClickListener(this)

    }

    /**
     * 触摸事件，移动距离不超过20时视为点击，否则就是拖拽
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListeners() {
        ballView!!.setOnTouchListener(object : View.OnTouchListener {
            private var mTouchStartX = 0f
            private var mTouchStartY = 0f
            private var oldOffsetX = 0//原始的x坐标
            private var oldOffsetY = 0//原始的y坐标
            private var moveFlag = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                //获取事件类型
                val action = event.action
                //获取相对于控件左边的距离
                val x = event.x
                //获取相对于控件顶部的距离
                val y = event.y
                // moveFlag is 0 between gestures, so the first event of a gesture stores the
                // window position as the start; MOVE sets it to 1 so that start stays fixed until
                // UP resets it to 0.
                if (moveFlag == 0) {
                    oldOffsetX = layoutParams!!.x // 偏移量
                    oldOffsetY = layoutParams!!.y // 偏移量
                }
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        mTouchStartX = x
                        mTouchStartY = y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // x and y are relative to the view, so the delta is from the down point; a
                        // third of it is added per event with integer division, e.g. a 30 px move
                        // right adds 10 to x and a 2 px move adds nothing.
                        val moveX = x - mTouchStartX
                        val moveY = y - mTouchStartY
                        //添加偏移量
                        layoutParams!!.x += moveX.toInt() / 3
                        layoutParams!!.y += moveY.toInt() / 3
                        moveFlag = 1
                        windowManager!!.updateViewLayout(ballView, layoutParams)
                    }
                    MotionEvent.ACTION_UP -> {
                        val newOffSetX = layoutParams!!.x
                        val newOffSetY = layoutParams!!.y
                        //点击判定
                        if (Math.abs(oldOffsetX - newOffSetX) <= 20 && Math.abs(oldOffsetY - newOffSetY) <= 20) {
                            if (clickListener != null) {
                                clickListener!!.onClick(ballView)
                            }
                            // The ball's screen position is read before it is swapped out; then y
                            // is reduced by half the height difference so the menu centres on the
                            // ball, e.g. popup 300 and ball 100 moves y up by 100, which the menu
                            // listeners add back on collapse.
                            val arr = IntArray(2)
                            ballView!!.getLocationOnScreen(arr)
                            //向上开始移动距离
                            layoutParams!!.y = layoutParams!!.y - (popupHeight - ballHeight) / 2
                            //判断是左边还是右边,只有两边可以选择
                            if (arr[0] <= screenWidth/2) {
                                // A ball whose left edge is at or left of the screen's middle
                                // opens popupView, otherwise rightView; the menu is added with the
                                // same LayoutParams, then the ball is removed.
                                windowManager!!.addView(popupView, layoutParams)
                            } else {
                                windowManager!!.addView(rightView, layoutParams)
                            }
                            windowManager!!.removeViewImmediate(ballView)
                            moveFlag = 0
                        }else{
                            //松手后贴靠到左边或右边
                            if (layoutParams!!.x < screenWidth/2) {
                                layoutParams!!.x = 0
                            }else{
                                layoutParams!!.x = screenWidth
                            }
                            // A drag ends snapped: x left of the screen's middle was set to 0 and
                            // anything else to screenWidth, then updateViewLayout moves the ball
                            // to that edge.
                            windowManager!!.updateViewLayout(ballView, layoutParams)
                            moveFlag = 0
                        }

                    }
                }
                // Returning true consumes every event, so the ball never gets a click of its own;
                // a tap is recognised only by the 20 px test on UP.
                return true
            }
        })

        //左边
        popupView!!.setOnTouchListener(object : View.OnTouchListener {
            // Left menu: same drag and tap logic as the ball, but a tap collapses it back into the
            // ball, and a drag always snaps to x = 0 whichever side it ends on.
            private var mTouchStartX = 0f
            private var mTouchStartY = 0f
            private var oldOffsetX = 0//原始的x坐标
            private var oldOffsetY = 0//原始的y坐标
            private var moveFlag = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                //获取事件类型
                val action = event.action
                //获取相对于控件左边的距离
                val x = event.x
                //获取相对于控件顶部的距离
                val y = event.y
                if (moveFlag == 0) {
                    oldOffsetX = layoutParams!!.x // 偏移量
                    oldOffsetY = layoutParams!!.y // 偏移量
                }
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        mTouchStartX = x
                        mTouchStartY = y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val moveX = x - mTouchStartX
                        val moveY = y - mTouchStartY
                        //添加偏移量
                        layoutParams!!.x += moveX.toInt() / 3
                        layoutParams!!.y += moveY.toInt() / 3
                        moveFlag = 1
                        windowManager!!.updateViewLayout(popupView, layoutParams)
                    }
                    MotionEvent.ACTION_UP -> {
                        val newOffSetX = layoutParams!!.x
                        val newOffSetY = layoutParams!!.y
                        //点击判定
                        if (Math.abs(oldOffsetX - newOffSetX) <= 20 && Math.abs(oldOffsetY - newOffSetY) <= 20) {
                            // After any clickListener call, the menu is removed, y gets
                            // (popupHeight - ballHeight) / 2 added back to undo the centring
                            // shift, and the ball is added at that position.
                            if (clickListener != null) {
                                clickListener!!.onClick(popupView)
                            }
                            //从原始位置移除view
                            windowManager!!.removeViewImmediate(popupView)
                            // 屏幕Y轴坐标
                            layoutParams!!.y = layoutParams!!.y + (popupHeight - ballHeight) / 2

                            //原位置添加view，准备开始移动
                            windowManager!!.addView(ballView, layoutParams)
                            moveFlag = 0
                        }else{
                            //松手后贴靠到左边
                            layoutParams!!.x = 0
                            windowManager!!.updateViewLayout(popupView, layoutParams)
                            moveFlag = 0
                        }
                    }
                }
                return true
            }
        })


        //右边
        rightView!!.setOnTouchListener(object : View.OnTouchListener {
            // Right menu: identical to the left one, including the collapse on tap, except a drag
            // always snaps to x = screenWidth.
            private var mTouchStartX = 0f
            private var mTouchStartY = 0f
            private var oldOffsetX = 0//原始的x坐标
            private var oldOffsetY = 0//原始的y坐标
            private var moveFlag = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                //获取事件类型
                val action = event.action
                //获取相对于控件左边的距离
                val x = event.x
                //获取相对于控件顶部的距离
                val y = event.y
                if (moveFlag == 0) {
                    oldOffsetX = layoutParams!!.x // 偏移量
                    oldOffsetY = layoutParams!!.y // 偏移量
                }
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        mTouchStartX = x
                        mTouchStartY = y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val moveX = x - mTouchStartX
                        val moveY = y - mTouchStartY
                        //添加偏移量
                        layoutParams!!.x += moveX.toInt() / 3
                        layoutParams!!.y += moveY.toInt() / 3
                        moveFlag = 1
                        windowManager!!.updateViewLayout(rightView, layoutParams)
                    }
                    MotionEvent.ACTION_UP -> {
                        val newOffSetX = layoutParams!!.x
                        val newOffSetY = layoutParams!!.y
                        //点击判定
                        if (Math.abs(oldOffsetX - newOffSetX) <= 20 && Math.abs(oldOffsetY - newOffSetY) <= 20) {
                            if (clickListener != null) {
                                clickListener!!.onClick(rightView)
                            }
                            //从原始位置移除view
                            windowManager!!.removeViewImmediate(rightView)
                            // 屏幕Y轴坐标
                            layoutParams!!.y = layoutParams!!.y + (popupHeight - ballHeight) / 2

                            //原位置添加view，准备开始移动
                            windowManager!!.addView(ballView, layoutParams)
                            moveFlag = 0
                        }else{
                            //松手后贴靠到右边
                            layoutParams!!.x = screenWidth
                            windowManager!!.updateViewLayout(rightView, layoutParams)
                            moveFlag = 0
                        }
                    }
                }
                return true
            }
        })
    }

}
