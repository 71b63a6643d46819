/*
 * Draws the temperature scale for CurrentTempGraphic: six horizontal lines at rows 2 to 7 of eight
 * equal rows, labelled 40 down to 35 degrees, with the 37 label in bold. Labels follow the
 * isCelsius preference, converted with Utils.toFahrenheit when it is off. Every constructor stores
 * the context and configures both paints.
 */
package com.elsazo.mykicare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class CurrentTempGrid extends View{
    private final String LOG_TAG = "CurrentTempGraphic";
    Context context;

    public CurrentTempGrid(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CurrentTempGrid(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CurrentTempGrid(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int bottomY = canvas.getHeight();
        int bottomX = canvas.getWidth();

        float linesSpace = (float) (bottomY / 8);



        for(int i = 1 ; i < 7 ; i++){

            // Example: a height of 400 gives 50 px rows, so i = 1 draws 40 at y 100 and i = 6
            // draws 35 at y 350.
            float d = linesSpace*(i+1);

            int degree = 42-(i+1);
            String degreeText;

            // Only the 37 label carries a unit suffix; the others are bare numbers.
            if(degree == 37){
                if (Preferences.getBoolean(this.context, "isCelsius", true)){
                    degreeText= "37.0"+ Utils.celsiusToString;
                }
                else {
                    degreeText = String.valueOf(Utils.toFahrenheit(this.context, 37.0)) + Utils.fahrenheitToString;
                }
                paintYLabels.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }
            else {
                if (Preferences.getBoolean(this.context, "isCelsius", true)){
                    degreeText= degree+".0";

                }
                else
                {
                    degreeText=""+Utils.toFahrenheit(context,degree);
                }
                paintYLabels.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            }
            paintYLabels.getTextBounds(degreeText, 0, degreeText.length(), bounds);

            // The label is drawn at 20 dp and its line starts at label width plus 30 dp, leaving a
            // 10 dp gap, and stops 10 dp from the right edge.
            float textYSize = paintYLabels.measureText(degreeText);
            //Drawing the Y coordinates
            canvas.drawText(degreeText, Utils.convertDpToPx(20, this.context), d, paintYLabels);
            //Generate a gray line
            canvas.drawLine(textYSize + Utils.convertDpToPx(30, this.context), d, bottomX - Utils.convertDpToPx(10, this.context), d, paintGridLines);
        }
        super.onDraw(canvas);

    }

    /**
     * Field initialisers run before any constructor body, so these paints exist when init
     * configures them.
     */
    Paint paintYLabels = new Paint();
    Paint paintGridLines = new Paint();
    Rect bounds = new Rect();
    private void init(){
        paintYLabels.setColor(Color.BLACK);
        paintYLabels.setTextSize(Utils.convertDpToPx(14, this.context));
        paintYLabels.setAntiAlias(true);

        paintGridLines.setColor(Color.GRAY);
        paintGridLines.setAntiAlias(true);
        paintGridLines.setStrokeWidth(1);

        this.setDrawingCacheEnabled(true);
    }
}
