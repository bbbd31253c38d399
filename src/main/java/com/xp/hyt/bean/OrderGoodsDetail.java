/*
 * Describes one goods line of an order, including its own freight, refund and refusal details and
 * a copy of the delivery address, and passes it through Parcels. writeToParcel and the Parcel
 * constructor cover the same seventeen fields in the same order. The address reuses
 * OrderBean.Address's parcel code. The class exposes only getters, so once built it is read, not
 * changed, by the code shown.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Goods line of an order; state 0 normal, 1 refunding, 2 refunded, 3 refused.
 */
public class OrderGoodsDetail implements Parcelable {

    private int id;
    private int orderId;
    private String orderNo;
    private int goodsId;
    private String name;
    /**
     * No line total is stored. Callers that need one compute it from price and num, for example
     * 9.5 × 2 = 19.0.
     */
    private double price;
    private int num;
    private String goodsImg;
    /**
     * Holds one of the codes listed in the class comment; nothing here checks the range.
     */
    private int state;
    private double freight;
    private String createTime;
    private String timeEnd;
    private String deliveryTime;
    /**
     * refundTime, refuseTime and reason stay null when the source leaves them out.
     */
    private String refundTime;
    private String refuseTime;
    private String reason;
    private OrderBean.Address address;

    public OrderGoodsDetail() {
    }

    public int getId() {
        return id;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public int getState() {
        return state;
    }

    public double getFreight() {
        return freight;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getRefuseTime() {
        return refuseTime;
    }

    public String getReason() {
        return reason;
    }

    public OrderBean.Address getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries no field names. The constructor below must therefore read the same
        // types in this exact sequence: ints, strings and doubles as they appear here.
        dest.writeInt(this.id);
        dest.writeInt(this.orderId);
        dest.writeString(this.orderNo);
        dest.writeInt(this.goodsId);
        dest.writeString(this.name);
        dest.writeDouble(this.price);
        dest.writeInt(this.num);
        dest.writeString(this.goodsImg);
        dest.writeInt(this.state);
        dest.writeDouble(this.freight);
        dest.writeString(this.createTime);
        dest.writeString(this.timeEnd);
        dest.writeString(this.deliveryTime);
        dest.writeString(this.refundTime);
        dest.writeString(this.refuseTime);
        dest.writeString(this.reason);
        // The address is written last, so it must also be read last; a null address round-trips as
        // null.
        dest.writeParcelable(this.address, flags);
    }

    protected OrderGoodsDetail(Parcel in) {
        this.id = in.readInt();
        this.orderId = in.readInt();
        this.orderNo = in.readString();
        this.goodsId = in.readInt();
        this.name = in.readString();
        this.price = in.readDouble();
        this.num = in.readInt();
        this.goodsImg = in.readString();
        this.state = in.readInt();
        this.freight = in.readDouble();
        this.createTime = in.readString();
        this.timeEnd = in.readString();
        this.deliveryTime = in.readString();
        this.refundTime = in.readString();
        this.refuseTime = in.readString();
        this.reason = in.readString();
        // OrderBean.Address's loader lets readParcelable resolve the nested CREATOR.
        this.address = in.readParcelable(OrderBean.Address.class.getClassLoader());
    }

    /**
     * OrderBean's Parcel constructor uses this CREATOR with createTypedArrayList to rebuild each
     * goods line.
     */
    public static final Parcelable.Creator<OrderGoodsDetail> CREATOR = new Parcelable.Creator<OrderGoodsDetail>() {
        @Override
        public OrderGoodsDetail createFromParcel(Parcel source) {
            return new OrderGoodsDetail(source);
        }

        @Override
        public OrderGoodsDetail[] newArray(int size) {
            return new OrderGoodsDetail[size];
        }
    };
}
