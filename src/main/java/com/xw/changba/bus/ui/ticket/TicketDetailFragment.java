/*
 * Renders a single ticket's detail: the ticket row, the stations it passes, a QR code and a month
 * badge. newInstance puts the Ticket into the arguments bundle, onCreate reads it back, and
 * onActivityCreated draws it once the view exists. If the ticket has an order id but no
 * way-stations, the fuller ticket is requested from AppModel and drawn again over the first
 * rendering. showTicket reads getView(), so it can only run after onCreateView has returned a
 * view.
 */
package com.xw.changba.bus.ui.ticket;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.bean.Ticket;
import com.xw.changba.bus.widget.kcalendar.KCalendarView;
import com.xw.ext.qrcode.create.GenerateQrCodeHelp;
import com.xw.ext.qrcode.create.QrCodeShowActivity;
import com.xw.vehicle.mgr.common.util.TextViewUtils;

import java.util.Calendar;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TicketDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TicketDetailFragment extends Fragment {
    /**
     * This key is shared by newInstance and onCreate for storing the ticket in the arguments
     * bundle.
     */
    private static final String ARG_TICKET = "ticket";

    private Ticket ticket;

    public TicketDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment for the given ticket.
     *
     * @param ticket the ticket to show.
     * @return A new instance of fragment TicketDetailFragment.
     */
    public static TicketDetailFragment newInstance(Ticket ticket) {
        TicketDetailFragment fragment = new TicketDetailFragment();
        Bundle args = new Bundle();
        // The ticket goes into the arguments rather than a field so that it is restored with the
        // fragment when the system recreates it.
        args.putSerializable(ARG_TICKET, ticket);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This stays null when no arguments were set, and then onActivityCreated draws
            // nothing.
            ticket = (Ticket) getArguments().getSerializable(ARG_TICKET);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.app_fragment_ticket_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Drawing comes first so the screen shows the known fields while the fuller copy is still
        // loading.
        if (ticket != null) {
            showTicket(ticket);
            // A null wayStations is taken to mean the ticket came from a summary. The fetch
            // happens only when an order id exists to look it up by.
            if (ticket.orderId != null && ticket.wayStations == null) {
                getTicketDetail(ticket.orderId);
            }
        }
    }

    private void getTicketDetail(String ticketId) {
        // Only onNext is overridden, so loading and error handling are left to ProgressSubscriber.
        AppModel.model().getTicketDetail(ticketId, new ProgressSubscriber<Ticket>(getActivity()) {
            @Override
            public void onNext(Ticket o) {
                // The fetched ticket is drawn but not stored, so the ticket field keeps the copy
                // that came from the arguments.
                showTicket(o);
            }
        });
    }

    /**
     * The parameter shadows the field, so every listener set up here captures whichever ticket was
     * passed in, either the original or the fetched one.
     */
    private void showTicket(Ticket ticket) {
        // The holder is given a null listener, so the row inside this screen does not react to
        // taps as a list row would.
        TicketViewHolder holder = new TicketViewHolder(getView().findViewById(R.id.lay_ticket), null);
        holder.setData(ticket);

        // The label prefix is joined with the way-station text by TextViewUtils.
        TextViewUtils.setTextOrEmpty((TextView) holder.itemView.findViewById(R.id.tv_way_stations), "途经: ", ticket.wayStations);

        // The QR code, its click-through and the month badge are set only when the ticket carries
        // a ticket code; otherwise those views keep their layout content.
        if (ticket.ticket != null) {
            String string = getString(R.string.qr_code_ticket_detail_suffix);
            // The code is wrapped by the same resource string on both sides, so with a suffix S
            // and code 123 the value becomes S123S.
            final String qrValue = string + ticket.ticket + string;
            ((ImageView) getView().findViewById(R.id.qrcode)).setImageBitmap(GenerateQrCodeHelp.getInstance().generateQRImage(qrValue));
            getView().findViewById(R.id.qrcode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping opens a full-screen view of the same encoded value.
                    startActivity(QrCodeShowActivity.actionView(getActivity(), qrValue));
                }
            });
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ticket.validDate);
            // Calendar.MONTH is zero-based, so a March date gives 2, which is shown as 3.
            int month = calendar.get(Calendar.MONTH) + 1;
            ((TextView) getView().findViewById(R.id.tv_conner_text)).setText(month+"月");
        }


        getView().findViewById(R.id.iv_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar popup is anchored on the tapped icon and given the ticket's product
                // id.
                KCalendarView calendarView = new KCalendarView(getContext(), v,
                        ticket.productId);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
