package com.solrilor.learngermanfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A square {@link TextView} for a crossword cell: draws a coloured background
 * square and a small number in its top-left corner.
 */
public class CrosswordText extends TextView {

	String number = "";
	private final Paint mStrokePaint = new Paint();
	private final Rect mTextBounds = new Rect();
	private int mOutlineColor = 0;
	private int color = 0;

	public CrosswordText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CrosswordText(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	// Keep the view square: the height follows the measured width.
	@Override   
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {       
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);       
	    int width = getMeasuredWidth();       
	    setMeasuredDimension(width, width);   
	}
	public void setNumber(String number)
	{
		this.number = number;
		invalidate();
	}
	public String getNumber()
	{
		return this.number;
	}
	@Override
	public void setBackgroundColor (int color)
	{
		this.color = color;
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {

		Paint paint = new Paint();
		// A full-size ARGB bitmap is allocated on every draw to paint the cell square.
		Bitmap mask = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas tempC = new Canvas(mask);

		// Draw everything transparent
		paint.setColor(0x00000000);
		tempC.drawRect(0, 0, tempC.getWidth(), tempC.getHeight(), paint);

		// Draw the background square
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(this.color); // this is the color to draw the square with

		// The square is inset 5% on each side. For example, a 100 px cell fills from 5 to 95.
		tempC.drawRect(super.getWidth()*.05f, super.getHeight()*.05f, super.getWidth()*.95f, super.getHeight()*.95f, paint);
		// Draw the bitmap
		canvas.drawBitmap(mask, 0, 0, new Paint());

		float textSize = super.getTextSize();
		mStrokePaint.setColor(Color.BLACK);
		mStrokePaint.setStrokeWidth(textSize*0.3f);
		mStrokePaint.setTextSize(textSize / 2.25f);
		mStrokePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mStrokePaint.setTextScaleX(1.1f);
		mStrokePaint.setFlags(super.getPaintFlags());
		mStrokePaint.setTypeface(super.getTypeface());
		// The bounds are measured with the view's own paint, not the smaller number paint, so the
		// vertical offset is sized to the full text size.
		super.getPaint().getTextBounds(number, 0, number.length(), mTextBounds);

		// Draw the cell number in the top-left corner
		canvas.drawText(number, super.getWidth()*.08f, (super.getHeight()+mTextBounds.height())*0.2f, mStrokePaint);
		// The view's own text is drawn last, on top of the square and the number.
		super.onDraw(canvas);
	}



}
