/*
 * Renders a temperature history as a strip of vertical bars, one per GraphicData sample, placed
 * left to right at 2dp steps. onDraw makes two passes. The first labels half-hour minutes, records
 * the indexes of samples that have a treatment, and draws each bar with a colour and height set by
 * its temperature. The second pass draws a pill or chill icon and a computed time label at each
 * recorded index. init() must run before onDraw, because it creates treatmentList and sets up both
 * paints.
 */
package com.elsazo.mykicare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.elsazo.mykicare.Items.GraphicData;

import java.util.ArrayList;

/**
 * Draws one vertical bar per sample, spaced 2dp apart, with its height set by temperature, then
 * adds treatment icons and time labels. Every constructor runs init(); a view inflated from XML
 * starts with an empty list.
 */
public class HistoryTempGraphic extends View {
    /**
     * Canvas size, read again at the start of every onDraw; bottomY is the text baseline and the
     * reference for bar tops.
     */
    int bottomX=0,bottomY=0;
    /**
     * Indexes into list of the samples whose treatment is nonzero, rebuilt on every draw.
     */
    private ArrayList<Integer> treatmentList;
    Paint paintHours =new Paint();
    Paint paintLines =new Paint();
    Context context;
    ArrayList<GraphicData> list;
    public HistoryTempGraphic(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.list = new ArrayList<>();
        this.context=context;
        init();
    }

    public HistoryTempGraphic(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.list = new ArrayList<>();
        this.context=context;
        init();
    }

    public HistoryTempGraphic(Context context, ArrayList<GraphicData> list) {
        super(context);
        // Keeps the caller's list itself rather than a copy, so later changes to it show on the
        // next redraw.
        this.list = list;
        this.context=context;
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        bottomX= canvas.getWidth();
        bottomY= canvas.getHeight();

        // Cleared first so indexes from earlier draws do not add duplicate icons.
        treatmentList.clear();


        for (int i=0;i<list.size();i++){
            GraphicData graphicData=list.get(i);

            // Needs getHour() to have a second space-separated token in hh:mm form, and the
            // minutes after the colon pick the half-hour marks. For example, a token 14:30 gives
            // 30 % 30 == 0 and gets a label. Any other format throws from parseInt or the array
            // index.
            if((Integer.parseInt(graphicData.getHour().split(" ")[1].split((":"))[1]) %30)==0){

            float width= paintHours.measureText(list.get(i).getHour().split(" ")[1]);
            // Shifts the text right of the bar's x by half its own width.
            canvas.drawText(graphicData.getHour().split(" ")[1],0+Utils.convertDpToPx(2,context)*i+(width/2),bottomY,paintHours);
            }
            if(graphicData.getTreatment()!=0){
                treatmentList.add(i);
            }
            int grade=0;

            // Each whole degree from 35 to 40 moves the bar one band. grade 7 is the shortest bar
            // and 1 the tallest.
            if(graphicData.getTemp()<35){
                paintLines.setColor(context.getResources().getColor(R.color.graphic1));
                grade=7;
            }else if(graphicData.getTemp()<36){
                paintLines.setColor(context.getResources().getColor(R.color.graphic2));
                grade=6;
            }else if(graphicData.getTemp()<37){
                paintLines.setColor(context.getResources().getColor(R.color.graphic2));
                grade=5;

            }else if(graphicData.getTemp()<38){
                paintLines.setColor(context.getResources().getColor(R.color.graphic3));
                grade=4;

            }else if(graphicData.getTemp()<39){
                paintLines.setColor(context.getResources().getColor(R.color.graphic3));
                grade=3;

            }else if(graphicData.getTemp()<40){
                paintLines.setColor(context.getResources().getColor(R.color.graphic4));
                grade=2;

            }else{
                paintLines.setColor(context.getResources().getColor(R.color.graphic4));
                grade=1;

            }

            // Integer division splits the height into 8 units. For example, a height of 800 at
            // 36.4 degrees gives grade 5 and pix 600, and the 4 tenths then lower pix to 560.
            float pixelUnit=(bottomY/8);
            // pix is the y of the bar's top, so a larger grade puts the top lower and makes the
            // bar shorter.
            float pix=(grade+1)*(pixelUnit);
            int temp=(int) (10.0 * graphicData.getTemp());
            int decimal = temp % 10;
            // Below 35 the top sits 18dp above the bottom while the bar starts 15dp above it,
            // which gives a fixed 3dp stub.
            if (grade == 7) {
                //less then 35
                pix=bottomY - Utils.convertDpToPx(15,context)-Utils.convertDpToPx(3,context);
            }else if(grade==1){
                // 40 and above: no fractional offset
            }else{
                pix-=(pixelUnit/10)*decimal;
            }
            // Bars start 15dp above the bottom edge, which leaves that strip free for labels.
            canvas.drawLine(Utils.convertDpToPx(2,context)*i,bottomY-Utils.convertDpToPx(15,context),Utils.convertDpToPx(2,context)*i,pix,paintLines);
        }


        Drawable pill= ContextCompat.getDrawable(context,R.drawable.pill);
        Drawable chill= ContextCompat.getDrawable(context,R.drawable.chill);

        for (int i=0;i<treatmentList.size();i++){
            int pos=treatmentList.get(i);
            try {
                if(list.get(pos).getTreatment()==1){
                    // The icon runs from the x of sample pos-9 to 34dp past sample pos-8, inside
                    // the bottom 47dp. Treatments 1 and 3 both use the pill.
                    pill.setBounds((pos-15+6)*Utils.convertDpToPx(2,context),getHeight()-Utils.convertDpToPx(47,context),(pos-15+7)*Utils.convertDpToPx(2,context)+ Utils.convertDpToPx(34,context),getHeight());
                    pill.draw(canvas);
                }else if(list.get(pos).getTreatment()==2){
                    chill.setBounds((pos-15+6)*Utils.convertDpToPx(2,context),getHeight()-Utils.convertDpToPx(47,context),(pos-15+7)*Utils.convertDpToPx(2,context)+ Utils.convertDpToPx(34,context),getHeight());
                    chill.draw(canvas);
                }else if(list.get(pos).getTreatment()==3){
                    pill.setBounds((pos-15+6)*Utils.convertDpToPx(2,context),getHeight()-Utils.convertDpToPx(47,context),(pos-15+7)*Utils.convertDpToPx(2,context)+ Utils.convertDpToPx(34,context),getHeight());
                    pill.draw(canvas);

                }
            }catch (Exception exp){
                exp.printStackTrace();
            }
            // Treats pos-15 as minutes. For example, pos 100 gives 85, so hours is 1 and min is
            // 25, which prints as 01:25.
            int hours=(pos-15)/60;
            int min=(pos-15)%60;
            canvas.drawText(""+(hours<10?"0":"")+hours+(min<10?":0":":")+min,(pos-15+7)*Utils.convertDpToPx(2,context),bottomY,paintHours);
        }

    }

    /**
     * Sets 12dp black anti-aliased text, 1dp lines, and the treatment list that onDraw clears.
     */
    private void init() {
        paintHours.setColor(Color.BLACK);
        paintHours.setTextSize(Utils.convertDpToPx(12,context));
        paintHours.setAntiAlias(true);

        paintLines.setStrokeWidth(Utils.convertDpToPx(1,context));
        treatmentList= new ArrayList<>();
        setDrawingCacheEnabled(true);

    }

}
