/*
 * Carries one app-wide event as an int id plus an Object array payload. Senders build it with one
 * of the numbered constants, and receivers switch on getId() and then cast the payload entries
 * they expect for that id.
 */
package com.xp.api.constant;

/**
 * EventBus event: an id from the constants below plus an optional payload, read as getMessage()[0].
 */
public class MessageEvent {

    public static final int ADD_ADDRESS_SUCCESS = 1;
    public static final int EDIT_ADDRESS_SUCCESS = 2;
    public static final int DELETE_ADDRESS_SUCCESS = 3;
    public static final int CHOOSE_ADDRESS_SUCCESS = 4;
    public static final int ADD_BANK_CARD_SUCCESS = 5;
    public static final int CHOOSE_BANK_CARD_SUCCESS = 6;
    public static final int ADD_SHOPPING_CARD_SUCCESS = 7;
    public static final int UPDATE_SHOPPING_CARD_SUCCESS = 8;
    public static final int DELETE_SHOPPING_CARD_SUCCESS = 9;
    public static final int CANCEL_ORDER_SUCCESS = 10;
    public static final int SURE_ORDER__SUCCESS = 11;
    public static final int REFUND_ORDER_GOODS_SUCCESS = 12;
    public static final int PAY_ORDER_SUCCESS = 13;
    public static final int WX_PAY_SUCCESS = 14;
    public static final int WX_PAY_FAILURE = 15;
    public static final int CLOSE_APPLY_INTEGRAL = 16;
    public static final int UPDATE_USER_HOME = 17;
    public static final int UPDATE_USER_INFO = 18;
    public static final int UPDATE_HEAD_IMG_SUCCESS = 19;
    public static final int UPDATE_NICK_SUCCESS = 20;
    public static final int BIND_MOBILE_SUCCESS = 21;
    public static final int UPDATE_UNREAD_MESSAGE = 22;
    public static final int TO_MALL_FGM = 23;
    public static final int TO_PERSONAL_FGM = 24;
    public static final int DOWNLOAD_FAILED = 25;

    private int id;
    private Object[] message;

    /**
     * A bare id gets a zero-length array, not null, so getMessage()[0] throws
     * ArrayIndexOutOfBoundsException for these events. Receivers must check the length first. Java
     * overload resolution picks this constructor over the varargs one for new MessageEvent(id).
     */
    public MessageEvent(int id) {
        this.id = id;
        this.message = new Object[0];
    }

    /**
     * With the varargs form, new MessageEvent(WX_PAY_FAILURE, "msg") stores a one-element array.
     * If the caller passes an Object[] directly, that same array reference is kept, so later
     * changes to it show through getMessage().
     */
    public MessageEvent(int id, Object... message) {
        this.id = id;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public Object[] getMessage() {
        return message;
    }
}
