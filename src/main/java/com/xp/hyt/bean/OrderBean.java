/*
 * Carries one order, with its number, state, type, amounts, timestamps, delivery address and goods
 * lines, and moves it through Parcels. writeToParcel and the Parcel constructor walk the same
 * thirteen fields in the same order. The nested Address and each OrderGoodsDetail supply their own
 * parcel code, so the whole tree round-trips in one pass. Only the goods list has a setter in this
 * class; the other fields are read through getters.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Order with its goods lines.
 */
public class OrderBean implements Parcelable {

    private int id;
    private String orderNo;
    private int state;
    private int type;
    /**
     * count and freight are separate doubles, and nothing here adds them together, so any total
     * that includes freight is left to callers.
     */
    private double count;
    private double freight;
    /**
     * Times and the logistics number are kept as the strings received; no parsing or format check
     * happens here.
     */
    private String logisticsNo;
    private String createTime;
    private String timeEnd;
    private String deliveryTime;
    private String finishTime;
    private Address address;
    private List<OrderGoodsDetail> list;

    public OrderBean() {
    }

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public double getCount() {
        return count;
    }

    public double getFreight() {
        return freight;
    }

    public String getLogisticsNo() {
        return logisticsNo;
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

    public String getFinishTime() {
        return finishTime;
    }

    public Address getAddress() {
        return address;
    }

    public List<OrderGoodsDetail> getList() {
        return list;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * here too.
     */
    public void setList(List<OrderGoodsDetail> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor below. Adding, removing or
        // moving a field here without the same change there shifts every later read.
        dest.writeInt(this.id);
        dest.writeString(this.orderNo);
        dest.writeInt(this.state);
        dest.writeInt(this.type);
        dest.writeDouble(this.count);
        dest.writeDouble(this.freight);
        dest.writeString(this.logisticsNo);
        dest.writeString(this.createTime);
        dest.writeString(this.timeEnd);
        dest.writeString(this.deliveryTime);
        dest.writeString(this.finishTime);
        // A null address is written as a null marker and read back as null. The flags are passed
        // on so the nested object sees the same write context.
        dest.writeParcelable(this.address, flags);
        dest.writeTypedList(this.list);
    }

    protected OrderBean(Parcel in) {
        this.id = in.readInt();
        this.orderNo = in.readString();
        this.state = in.readInt();
        this.type = in.readInt();
        this.count = in.readDouble();
        this.freight = in.readDouble();
        this.logisticsNo = in.readString();
        this.createTime = in.readString();
        this.timeEnd = in.readString();
        this.deliveryTime = in.readString();
        this.finishTime = in.readString();
        // Passing Address's class loader lets readParcelable locate the Address CREATOR named in
        // the parcel.
        this.address = in.readParcelable(Address.class.getClassLoader());
        this.list = in.createTypedArrayList(OrderGoodsDetail.CREATOR);
    }

    /**
     * Android finds this CREATOR field by name to rebuild OrderBean objects and arrays of them.
     */
    public static final Parcelable.Creator<OrderBean> CREATOR = new Parcelable.Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel source) {
            return new OrderBean(source);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };

    /**
     * Delivery address of an order: name, address and phone.
     */
    public static class Address implements Parcelable {

        private String name;
        private String address;
        private String phone;

        public Address() {
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Three strings in the order name, address, phone; the Parcel constructor below reads
            // them back in the same order.
            dest.writeString(this.name);
            dest.writeString(this.address);
            dest.writeString(this.phone);
        }

        protected Address(Parcel in) {
            this.name = in.readString();
            this.address = in.readString();
            this.phone = in.readString();
        }

        public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
            @Override
            public Address createFromParcel(Parcel source) {
                return new Address(source);
            }

            @Override
            public Address[] newArray(int size) {
                return new Address[size];
            }
        };
    }
}
