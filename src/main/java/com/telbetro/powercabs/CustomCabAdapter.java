/*
 * Turns a list of CabUtils into rows of the single_item layout. getView reuses a recycled row when
 * one is given, looks its views up again, and fills the provider label, cab name, price range,
 * surcharge styling and ETA from the item at that position. refreshEvents swaps the contents of
 * the shared list and asks the list to redraw.
 */
package com.telbetro.powercabs;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class CustomCabAdapter extends ArrayAdapter {

    /**
     * The same list object is handed to ArrayAdapter, so both see refreshEvents' changes, and
     * clearing it also empties the list the caller passed in.
     */
    private List<CabUtils> cabItems;
    private Activity activity;
    TextView nameText, etaText, priceText,providerText;
    LinearLayout surchargeLayout;
    ImageView surchargeImage;

    String olaValue, surchargeValue,minAmountValue;


    public CustomCabAdapter(Activity activity, List<CabUtils> cabItems) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getting menu item for the position
        CabUtils event = cabItems.get(position);

        // first check to see if the view is null. if so, we have to inflate it.
        // to inflate it basically means to render, or show, the view.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.single_item, parent, false);
        }


        // Looked up on every call, recycled row or not, and stored in fields that end up holding
        // the last row drawn.
        providerText =  (TextView) convertView.findViewById(R.id.cabname);
        nameText = (TextView) convertView.findViewById(R.id.textView5);
        etaText = (TextView) convertView.findViewById(R.id.textView6);
        priceText = (TextView) convertView.findViewById(R.id.textView7);

        surchargeImage = (ImageView) convertView.findViewById(R.id.surcharge);

        surchargeLayout = (LinearLayout) convertView.findViewById(R.id.surchargeref);



        olaValue = event.getOla();

        // The literal is the receiver, so a null provider value does not throw and simply gets the
        // second label.
        if("ola".equals(olaValue)){

            providerText.setText("Ola");
        }
        else {

            providerText.setText("Uber");
        }

        nameText.setText(event.cabName);

        minAmountValue = event.getMin_amt_ola();

        // getMin_amt_ola must not be null here. A four-space amount prints the range without the
        // rupee sign, the text null clears the price, and any other value, such as 120 with max
        // 150, shows ₹120-150.
        if(minAmountValue.equals("    ")){

            priceText.setText(event.getMin_amt_ola()+"-"+event.getMax_amt_ola());
        }else if(minAmountValue.equals("null")){

            priceText.setText("");
        }
        else{

            priceText.setText("₹" + event.getMin_amt_ola()+"-"+event.getMax_amt_ola());

        }

        surchargeValue = event.getSurcharge();


        // Only the exact text true marks a surcharge; anything else, null included, gets the dark
        // background and the transparent image.
        if("true".equals(surchargeValue)){
            surchargeLayout.setBackgroundColor(Color.parseColor("#fe6d50"));
            surchargeImage.setImageResource(R.drawable.surcharge);

        }else{
            surchargeLayout.setBackgroundColor(Color.parseColor("#323232"));
            surchargeImage.setImageResource(R.drawable.transparent);

        }

        etaText.setText(event.cabEta+" mins");

        return convertView;
    }

    /**
     * Passing the adapter's own list leaves it empty, because clear runs before addAll copies from
     * it.
     */
    public void refreshEvents(List<CabUtils> events) {
        cabItems.clear();
        cabItems.addAll(events);
        // refresh the ui
        notifyDataSetChanged();
    }
}
