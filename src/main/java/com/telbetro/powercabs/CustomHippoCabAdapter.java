/*
 * Draws each HippoCabUtils item as a single_hippo_item row with a remotely loaded cab image, its
 * details and a total price. Each row gets a Book button that opens OutstationBookingActivity for
 * that cab. Rows are reused when a recycled view is passed in, but their views are looked up again
 * on each call and kept in adapter fields that the next call overwrites. The booking intent
 * carries the cab's details and prices, along with the trip's addresses, cities, date and time, as
 * named extras. refreshEvents replaces the list contents in place and redraws.
 */
package com.telbetro.powercabs;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomHippoCabAdapter extends ArrayAdapter {

    /**
     * Shared with ArrayAdapter through the constructor, so refreshEvents' clear and addAll change
     * the caller's list too.
     */
    private List<HippoCabUtils> cabItems;
    private Activity activity;
    TextView cabTypeView, cabDetailView, seatsView, acView, bagsView, smokeView, totalPriceView;
    ImageView cabImage;
    Button bookButton;

    public CustomHippoCabAdapter(Activity activity, List<HippoCabUtils> cabItems) {
        super(activity, 0, cabItems);
        this.cabItems = cabItems;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return cabItems.size();
    }

    @Override
    public Object getItem(int position) {
        return cabItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * parent is final so the click listener can use its context to start the booking activity.
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // getting menu item for the position
        final HippoCabUtils cab = cabItems.get(position);

        // first check to see if the view is null. if so, we have to inflate it.
        // to inflate it basically means to render, or show, the view.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.single_hippo_item, parent, false);
        }

        cabImage = (ImageView) convertView.findViewById(R.id.cabImageView);
        cabTypeView = (TextView) convertView.findViewById(R.id.cabtype);
        cabDetailView  = (TextView) convertView.findViewById(R.id.cabdetail);
        seatsView  = (TextView) convertView.findViewById(R.id.seats);
        acView  = (TextView) convertView.findViewById(R.id.ac);
        bagsView  = (TextView) convertView.findViewById(R.id.bags);
        smokeView  = (TextView) convertView.findViewById(R.id.smoke);
        totalPriceView  = (TextView) convertView.findViewById(R.id.total_price);

        bookButton = (Button) convertView.findViewById(R.id.bookbutton);

        // Picasso loads the image asynchronously into the reused ImageView, showing the sedan
        // drawable until the image arrives.
        Picasso.with(activity).load(cab.getCabimage_url())
                .placeholder(R.drawable.sedan).into(cabImage);

        cabTypeView.setText(cab.getCabtype());
        cabDetailView.setText(cab.getCabdetail());
        // Seats and bags get a text suffix and the price a rupee prefix, so a total of 950 shows
        // as ₹950.
        seatsView.setText(cab.getSeats()+" SEATS");
        acView.setText(cab.getAc());
        bagsView.setText(cab.getBaggages()+" BAGS");
        smokeView.setText(cab.getSmoking());
        totalPriceView.setText("₹"+cab.getTotalprice());

        // Each bind replaces the button's listener with one that captures this row's cab, so a
        // recycled row always books the item it currently shows.
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(parent.getContext(), OutstationBookingActivity.class);

                // Intent extras are looked up by exact key, case included, so any key changed here
                // must also change wherever it is read.
                intent.putExtra("CabId", cab.getCabid());
                intent.putExtra("Cabtype", cab.getCabtype());
                intent.putExtra("Cabtypedet", cab.getCabdetail());
                intent.putExtra("Seats", cab.getSeats());
                intent.putExtra("Baggages", cab.getBaggages());
                intent.putExtra("AC", cab.getAc());
                intent.putExtra("EstJourney", cab.getEstjourneytime());
                intent.putExtra("Smoking", cab.getSmoking());
                intent.putExtra("SurgePrice", cab.getSurgeprice());
                intent.putExtra("BasicPrice", cab.getBasicprice());
                intent.putExtra("Toll", cab.getToll());
                intent.putExtra("AdvancePrice", cab.getAdvanceprice());
                intent.putExtra("TotalPrice", cab.getTotalprice());
                intent.putExtra("PickAddress", cab.getHbPickAddress());
                intent.putExtra("DropAddress", cab.getHbDropAddress());
                intent.putExtra("PickCity", cab.getHbPickCity());
                intent.putExtra("DropCity", cab.getHbDropCity());
                intent.putExtra("Date", cab.getHbDate());
                intent.putExtra("Time", cab.getHbTime());
                parent.getContext().startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Passing the adapter's own list leaves it empty, since clear runs before addAll reads from
     * it.
     */
    public void refreshEvents(List<HippoCabUtils> events) {
        cabItems.clear();
        cabItems.addAll(events);
        // refresh the ui
        notifyDataSetChanged();
    }
}
