/*
 * Pager adapter that turns a ticket list into one detail fragment per page. clear and addAll
 * change the list and notify the pager each time, and getCount follows the list size. Forcing
 * POSITION_NONE makes the pager rebuild its pages whenever the data changes.
 */
package com.xw.changba.bus.ui.ride;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.xw.changba.bus.bean.Ticket;
import com.xw.changba.bus.ui.ticket.TicketDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class TicketFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Backing list for the pages. Its order is the page order.
     */
    private List<Ticket> dataList;

    public TicketFragmentAdapter(FragmentManager fm) {
        super(fm);
        dataList = new ArrayList<>();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<Ticket> tickets) {
        dataList.addAll(tickets);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy. Changing it skips notifyDataSetChanged.
     */
    public List<Ticket> getAll() {
        return dataList;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new detail fragment for the ticket at this page. It does not reuse an earlier
        // one.
        Ticket ticket = dataList.get(position);
        return TicketDetailFragment.newInstance(ticket);
    }

    /**
     * After a refresh every page is made again from dataList; without this the pager kept the
     * pages of the tickets it showed before.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public Ticket getTicket(int position){
        return dataList.get(position);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }
}
