/*
 * Holds one card's data as fourteen strings and carries it across Android Parcel boundaries.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back
 * through the setters in that same order, so CREATOR can rebuild an equal object on the receiving
 * side. The no-arg constructor leaves every field null until a setter fills it.
 */
package com.dratatix.heb.zhidabus.nfc.data;

import android.os.Parcel;
import android.os.Parcelable;

public class IsoDepCard implements Parcelable {


    /**
     * Amounts, dates and MAC or TAC values are all kept as plain strings; the setters store
     * whatever they are given, so any format or range check has to happen before calling them.
     */
    private  String card_no;
    private  String balance;
    private  String amount;
    private  String TAC;
    private  String SAM;
    private  String valid_date;
    private  String start_date;
    private  String MAC1;
    private  String MAC2;
    private  String name;
    private  String hisList;
    private  String cardType;
    private  String cardStarFlag;
    private  String failInfo;

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTAC() {
        return TAC;
    }

    public void setTAC(String TAC) {
        this.TAC = TAC;
    }

    public String getSAM() {
        return SAM;
    }

    public void setSAM(String SAM) {
        this.SAM = SAM;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getMAC1() {
        return MAC1;
    }

    public void setMAC1(String MAC1) {
        this.MAC1 = MAC1;
    }

    public String getMAC2() {
        return MAC2;
    }

    public void setMAC2(String MAC2) {
        this.MAC2 = MAC2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHisList() {
        return hisList;
    }

    public void setHisList(String hisList) {
        this.hisList = hisList;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardStarFlag() {
        return cardStarFlag;
    }

    public void setCardStarFlag(String cardStarFlag) {
        this.cardStarFlag = cardStarFlag;
    }

    public String getFailInfo() {
        return failInfo;
    }

    public void setFailInfo(String failInfo) {
        this.failInfo = failInfo;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; Parcel strings carry no
     * names, so adding, removing or moving a field on one side only shifts every later value into
     * the wrong field.
     */
    public   IsoDepCard(Parcel parcel) {
        setCard_no(parcel.readString());
        setBalance(parcel.readString());
        setAmount(parcel.readString());
        setTAC(parcel.readString());
        setSAM(parcel.readString());
        setValid_date(parcel.readString());
        setStart_date(parcel.readString());
        setMAC1(parcel.readString());
        setMAC2(parcel.readString());
        setName(parcel.readString());
        setHisList(parcel.readString());
        setCardType(parcel.readString());
        setCardStarFlag(parcel.readString());
        setFailInfo(parcel.readString());
    }

    /**
     * Leaves all fields null, which writeToParcel can still write, since writeString accepts null
     * and readString returns it as null.
     */
    public   IsoDepCard() {

    }


    /**
     * Android finds this through a public static field named CREATOR to unparcel the type;
     * createFromParcel just hands the Parcel to the reading constructor.
     */
    public static final Creator<IsoDepCard> CREATOR = new Creator<IsoDepCard>() {
        public IsoDepCard createFromParcel(Parcel parcel) {
            return new IsoDepCard(parcel);
        }

        // The returned array holds only nulls; callers fill it with createFromParcel results.
        public IsoDepCard[] newArray(int size) {
            return new IsoDepCard[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor, only strings.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored because every field is a string written the same way whatever the flags
     * are; keep this list in step with the Parcel constructor above.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(card_no);
        dest.writeString(balance);
        dest.writeString(amount);
        dest.writeString(TAC);
        dest.writeString(SAM);
        dest.writeString(valid_date);
        dest.writeString(start_date);
        dest.writeString(MAC1);
        dest.writeString(MAC2);
        dest.writeString(name);
        dest.writeString(hisList);
        dest.writeString(cardType);
        dest.writeString(cardStarFlag);
        dest.writeString(failInfo);
    }

    @Override
    public String toString() {
        return "IsoDepCard [card_no=" + card_no + ", balance=" + balance
                + ", amount=" + amount + "" + TAC + "" + SAM + ", valid_date="
                + valid_date + ", start_date=" + start_date + ", MAC1="
                + MAC1 + ", MAC2=" + MAC2 + ", name=" + name
                + ", hisList=" + hisList + ", cardType=" + cardType + ", cardStarFlag=" + cardStarFlag
                + ", failInfo=" + failInfo + "]";
    }


}
