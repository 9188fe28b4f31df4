/*
 * Pairs an int type with an Object payload; nothing checks type against the five constants or ties
 * it to a payload class, so a receiver must cast data to match type. LhbFollowMsg pairs a code
 * with a boolean status.
 */
package com.android.dazhihui.ui.model.stock;

public class LhbMsg {

    public static final int TYPE_SBBX = 1;//龙虎榜
    public static final int TYPE_ABSO = 2;//关注
    public static final int TYPE_ABSLO = 3;//取消关注
    public static final int TYPE_K_BANG = 4;//龙虎榜k棒切换
    public static final int TYPE_FOLLOW = 5;//跟踪
    public int type ;
    public Object data ;

    public LhbMsg(int type , Object data){
        this.type = type ;
        this.data = data ;
    }


    public static class LhbFollowMsg{
        public String code ;
        public boolean status ;

        public LhbFollowMsg(String code , boolean status){
            this.code = code ;
            this.status = status;
        }

    }

}
