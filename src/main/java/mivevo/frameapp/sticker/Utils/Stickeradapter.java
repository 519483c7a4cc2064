/*
 * Binds an array of asset file names from one folder to a grid of square cells, loading each with
 * Glide from the app's assets, and reports taps to the hosting activity. The constructor casts the
 * activity to Click, so the host must implement that interface. Each tap shows a toast and passes
 * the asset path, relative to the assets root, to Click.tap.
 */
package mivevo.frameapp.sticker.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import mivevo.frameapp.R;

public class Stickeradapter extends RecyclerView.Adapter<Stickeradapter.MyViewHolder> {

    Activity context;
    String[] path;

    Click  click;

    String foldername;
    public static final String MyPREFERENCES = "MyPrefs" ;
    int positionUpto = 3;
    SharedPreferences sharedpreferences;


    public Stickeradapter(Activity ctx, String foldername, String[] path) {
        this.context = ctx;
        this.path = path;
        this.foldername = foldername;
        // Throws ClassCastException here if the activity does not implement Click.
        click= (Click) ctx;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);


    }


    public interface Click{
        public void tap(String name);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView,star;
        RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.categoryimg22);
            star = (ImageView) view.findViewById(R.id.star22);
            relativeLayout=(RelativeLayout)view.findViewById(R.id.rel);
        }
    }


    @Override
    public Stickeradapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stickeradapter, parent, false);
        return new Stickeradapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Stickeradapter.MyViewHolder holder, final int position) {


        // Screen size is read on every bind, so cell size follows the current display.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        int screenheight = displaymetrics.heightPixels;

        // Three cells per row: a 1080 px wide screen gives 360 px cells.
        int cellWidth = screenWidth / 3;
        // Cells are square, whatever the screen's shape.
        int cellheight = cellWidth;

        // The star overlay is hidden for every cell.
        holder.star.setVisibility(View.INVISIBLE);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, cellheight);
        holder.relativeLayout.setLayoutParams(params);
        Glide.with(context)
                .load(Uri.parse("file:///android_asset/symbol/" + foldername + "/" + path[position]))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter()
                .override(cellWidth / 2, cellWidth / 2)
                .dontAnimate()
                .into(holder.imageView);

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Toast.makeText(context, "Rate us on app store",Toast.LENGTH_LONG).show();




                click.tap("symbol/" + foldername + "/" + path[position]);

            }
        });

    }



    @Override
    public int getItemCount() {
        // One cell per array entry.
        return path.length;

    }

}
