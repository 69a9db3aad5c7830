package com.xw.changba.bus.bean;

import java.util.List;

/**
 * A line with the products that can be ordered on it (Route/searchOrderListNew,
 * Route/orderlistnew).
 */
public class OrderLine {

    public String rid;
    /**
     * Trip duration in minutes.
     */
    public String putime;
    /**
     * Line length in metres.
     */
    public double ralen;
    /**
     * Station names in travel order.
     */
    public List<String> stations;
    public List<Product> products;

    /**
     * A ticket product of the line. Prices in fen, dates in epoch milliseconds.
     */
    public static class Product {
        public String pid;
        public String productName;
        public String typeName;
        public double price;
        public double oncePrice;
        public long startDate;
        /**
         * Ordering closes at this time.
         */
        public long downTime;
        /**
         * This month's remaining seats, sold per trip; null when there are none.
         */
        public ProductLeft monthLeft;
        private List<Shift> shifts;

        public List<Shift> getShifts() {
            return shifts;
        }
    }

    /**
     * The remaining seats of this month, shown as its own row after its product.
     */
    public static class ProductLeft extends Product {
    }

    /**
     * A departure of the product.
     */
    public static class Shift {
        public int id;
        /**
         * Departure time, e.g. "07:30".
         */
        public String time;
        /**
         * Seats left; 0 means full.
         */
        public int left;
    }
}
