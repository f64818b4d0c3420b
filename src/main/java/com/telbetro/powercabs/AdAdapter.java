/*
 * Shows each ad entry as a row of the single_item_ad layout, with a title, a description and an
 * image. The list reuses rows, and each image is fetched through the shared Volley ImageLoader
 * from CustomVolleyRequest. The pending image request is kept on the ImageView's tag, so a reused
 * row can drop the load it started earlier.
 */
package com.telbetro.powercabs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class AdAdapter extends ArrayAdapter {

    private List<LeadboltUtils>cabItems;
    private Activity activity;
    /**
     * These are overwritten on every getView call, so they only hold the views of the row bound
     * last.
     */
    TextView titleView,descView;
    ImageView imageView;
    private ImageLoader imageLoader;

    public AdAdapter(Activity activity,List<LeadboltUtils>items){
        super(activity,0,items);
        this.cabItems = items;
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
        // The position doubles as the id, so an item's id changes when the items before it change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeadboltUtils leadBolt = cabItems.get(position);
        // A null convertView means the list has no row to reuse, so a new one is inflated;
        // otherwise the old row's views are simply rebound.
        if(convertView==null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.single_item_ad,parent,false);
        }
        this.titleView = (TextView) convertView.findViewById(R.id.adTitle);
        this.descView = (TextView) convertView.findViewById(R.id.adDesc);
        this.imageView = (ImageView) convertView.findViewById(R.id.adimage);

       imageLoader = CustomVolleyRequest.getInstance(activity).getImageLoader();
       // The launcher icon shows while the image loads, and the alert icon replaces it if the load
       // fails. A recycled row's earlier load is cancelled, so its late image cannot land here.
       ImageLoader.ImageContainer earlierLoad = (ImageLoader.ImageContainer) imageView.getTag();
       if(earlierLoad!=null){
           earlierLoad.cancelRequest();
       }
       imageView.setTag(imageLoader.get(leadBolt.getLbimg_url(), ImageLoader.getImageListener(imageView,R.mipmap.ic_launcher,android.R.drawable.ic_dialog_alert)));

        this.titleView.setText(leadBolt.getLbtitle());
        this.descView.setText(leadBolt.getLbdescription());
        return convertView;
    }
}
