/*
 * Draws one coloured vertical bar per GraphicData entry, packed 3 dp apart towards the right, with
 * hour labels along the bottom that are skipped when they would crowd the previous label. Bar
 * height and colour come from one-degree temperature bands on the same eight-row scale as
 * CurrentTempGrid, so bar tops line up with its labelled lines. Only the constructor taking a list
 * sets list and context and configures the paints.
 */
package com.elsazo.mykicare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.elsazo.mykicare.Items.GraphicData;

import java.util.ArrayList;

public class CurrentTempGraphic extends View{
    ArrayList<GraphicData> list;
    Context context;
    int bottomX = 0, bottomY = 0;
    Paint paintHours = new Paint();
    Paint paintLines = new Paint();
    Rect bounds = new Rect();
    private boolean isOlderDataLoaded = false;

    public CurrentTempGraphic(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrentTempGraphic(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CurrentTempGraphic(Context context, ArrayList<GraphicData> list, boolean isOlderDataLoaded) {
        super(context);
        this.list = list;
        this.context = context;
        this.isOlderDataLoaded = isOlderDataLoaded;
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        bottomX = canvas.getWidth();
        bottomY = canvas.getHeight();


        int endX = bottomX - Utils.convertDpToPx(10, this.context);
        int daysSpace = Utils.convertDpToPx(3, this.context);
        int listSize = list.size();

        float hourPrevEnd = 0;
        for(int i = 0 ; i < listSize; i++){
            GraphicData data = list.get(i);

            paintHours.getTextBounds(data.getHour(), 0, data.getHour().length(), bounds);

            float textSize = paintHours.measureText(data.getHour());
            // Entries are right-aligned: with 5 entries, entry 0 sits 15 dp left of endX and entry
            // 4 sits 3 dp left of it.
            float currentXPos= (endX - ((listSize - i) * daysSpace)) ;
            float currentEndPos= currentXPos + (textSize / 2);
            float currentStrtPos= currentXPos - (textSize / 2);

            //Checking if we have to print current hour text
            if(currentStrtPos > hourPrevEnd + Utils.convertDpToPx(10, context)) {
                canvas.drawText(data.getHour(), (currentXPos - (textSize / 2)), bottomY, paintHours);
                hourPrevEnd = currentEndPos;
            }
            int grade;
            // Below 35 is grade 7 and each degree up lowers the grade by one down to grade 1 at 40
            // and above; lower grades sit higher on the view.
            if(data.getTemp()<35) {
                grade=7;
                paintLines.setColor(context.getResources().getColor(R.color.graphic1));
            }
            else if(data.getTemp()<36) {
                grade=6;
                paintLines.setColor(context.getResources().getColor(R.color.graphic2));
            }
            else if(data.getTemp()<37) {
                grade=5;
                paintLines.setColor(context.getResources().getColor(R.color.graphic2));
            }
            else if(data.getTemp()<38) {
                grade=4;
                paintLines.setColor(context.getResources().getColor(R.color.graphic3));
            }
            else if(data.getTemp()<39) {
                grade=3;
                paintLines.setColor(context.getResources().getColor(R.color.graphic3));
            }
            else if(data.getTemp()<40) {
                grade=2;
                paintLines.setColor(context.getResources().getColor(R.color.graphic4));
            }
            else {
                grade=1;
                paintLines.setColor(context.getResources().getColor(R.color.graphic4));
            }
            // Integer division of the height: 400 px gives 50 px per row, so grade 4 has its line
            // at 250.
            float linesSpace = (float) (bottomY / 8);
            //Drawing the current temp line
            float d = linesSpace*(grade+1);
            // Tenths digit of the temperature, truncated: 37.46 gives 4.
            int decimal=((int) (data.getTemp() * 10)) % 10 ;
            float yEnd;
            // Bars below 35 are a fixed 3 dp stub; bars at 40 and above stop at the grade line
            // without a tenths offset.
            if(grade==7) {
                yEnd= (bottomY-Utils.convertDpToPx(15, context)-Utils.convertDpToPx(3, context));
            }
            else if(grade==1) {
                yEnd=d;
            }
            else {
                // Example: 37.4 is grade 4 with 50 px rows, so d is 250 and yEnd is 250 minus 5
                // times 4, 230; the top rises a tenth of a row per tenth of a degree.
                yEnd = (d) - ((linesSpace /  10) *decimal );
            }
            // Bars rise from 15 dp above the bottom, leaving room for the hour labels drawn on the
            // bottom edge.
            canvas.drawLine(currentXPos, (bottomY-Utils.convertDpToPx(15, context)), currentXPos, yEnd, paintLines);
        }
    }


    /**
     * Needs context for the dp conversions, so it runs only after the list constructor has stored
     * it.
     */
    private void init(){

        paintHours.setColor(Color.BLACK);
        paintHours.setTextSize(Utils.convertDpToPx(12, context));
        paintHours.setAntiAlias(true);
        paintLines.setStrokeWidth(Utils.convertDpToPx(2, context));
        this.setDrawingCacheEnabled(true);
    }
}
