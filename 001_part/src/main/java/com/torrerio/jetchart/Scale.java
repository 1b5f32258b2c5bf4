package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A value scale: its range, marks and labels, linear or logarithmic, and
 * where it stands beside the plot.
 */
public class Scale {

    int position;
    float startPoint = 0, endPoint = 1;
    boolean autoScale = true;
    double minValue = 0, maxValue = 100, increment;
    String valueFormat;
    Font font = new Font( "SansSerif", Font.PLAIN, 10 );
    Color color = Color.black, marksColor = Color.black;
    boolean marksEnabled = true, labelsEnabled = true;
    int visibleLabels[];
    String labels[];
    boolean logEnabled;
    int logBase = 10;
    boolean logIncrementEnabled = true;
    // The range and step in use, set by compute
    double min, max, step;

    Scale( int position ) {
	this.position = position;
    }

    /**
     * Sets the side of the plot where the scale stands: 0 left, 1 right; on an x/y chart's horizontal scale 6 bottom, 7 top.
     */
    public void setPosition( int position ) {
	this.position = position;
    }

    /**
     * Sets where the scale starts, as a fraction (0 to 1) of the plot height from the bottom.
     */
    public void setStartPoint( float startPoint ) {
	this.startPoint = startPoint;
    }

    /**
     * Sets where the scale ends, as a fraction (0 to 1) of the plot height from the bottom.
     */
    public void setEndPoint( float endPoint ) {
	this.endPoint = endPoint;
    }

    /**
     * Fits the range and increment to the values when on; uses the minimum, maximum and increment given when off.
     */
    public void setAutoScaleEnabled( boolean enabled ) {
	this.autoScale = enabled;
    }

    /**
     * Sets the top of the scale when auto scale is off.
     */
    public void setMaxValue( double value ) {
	this.maxValue = value;
    }

    /**
     * Sets the bottom of the scale when auto scale is off.
     */
    public void setMinValue( double value ) {
	this.minValue = value;
    }

    /**
     * Sets the step between marks when auto scale is off; on a log scale without log increment too.
     */
    public void setIncrement( double increment ) {
	this.increment = increment;
    }

    /**
     * Sets the java.text.DecimalFormat pattern of the labels.
     */
    public void setValueFormat( String valueFormat ) {
	this.valueFormat = valueFormat;
    }

    /**
     * Sets the font of the labels.
     */
    public void setFont( Font font ) {
	this.font = font;
    }

    /**
     * Sets the color of the labels.
     */
    public void setColor( Color color ) {
	this.color = color;
    }

    /**
     * Sets the color of the marks.
     */
    public void setMarksColor( Color color ) {
	this.marksColor = color;
    }

    /**
     * Shows or hides the short marks at each step.
     */
    public void setMarksEnabled( boolean enabled ) {
	this.marksEnabled = enabled;
    }

    /**
     * Sets the indexes of the labels to show, counted from the bottom; all are shown by default.
     */
    public void setVisibleLabelsIndexes( int indexes[] ) {
	this.visibleLabels = indexes;
    }

    /**
     * Shows or hides the labels.
     */
    public void setLabelsEnabled( boolean enabled ) {
	this.labelsEnabled = enabled;
    }

    /**
     * Sets texts that replace the values written at the marks, from the bottom; a null keeps the value.
     */
    public void setLabels( String labels[] ) {
	this.labels = labels;
    }

    /**
     * Makes the scale logarithmic.
     */
    public void setLogEnabled( boolean enabled ) {
	this.logEnabled = enabled;
    }

    /**
     * Sets the base of the log scale; 10 by default.
     */
    public void setLogBase( int base ) {
	this.logBase = base;
    }

    /**
     * On a log scale, puts the marks at the powers of the base when on, or at each increment when off.
     */
    public void setLogIncrementEnabled( boolean enabled ) {
	this.logIncrementEnabled = enabled;
    }

    /**
     * Sets the range and step in use: fitted to the values (0 included on
     * linear scales) when auto scale is on, else the ones given.
     */
    void compute( double dataMin, double dataMax ) {
	if ( Double.isNaN( dataMin ) ) {
	    dataMin = logEnabled ? 1 : 0;
	    dataMax = 1;
	}
	if ( logEnabled ) {
	    if ( autoScale ) {
		min = Math.pow( logBase, Math.floor( log( dataMin ) ) );
		max = Math.pow( logBase, Math.ceil( log( dataMax ) ) );
		max = max <= min ? min * logBase : max;
	    } else {
		min = minValue;
		max = maxValue;
	    }
	    step = autoScale || increment <= 0 ? niceStep( max - min ) : increment;
	    return;
	}
	if ( autoScale ) {
	    double lo = Math.min( dataMin, 0 ), hi = Math.max( dataMax, 0 );
	    hi = hi == lo ? lo + 1 : hi;
	    step = niceStep( hi - lo );
	    min = Math.floor( lo / step ) * step;
	    max = Math.ceil( hi / step ) * step;
	} else {
	    min = minValue;
	    max = maxValue;
	    step = increment > 0 ? increment : niceStep( max - min );
	}
    }

    /**
     * Returns the smallest of 1, 2 and 5 times a power of ten that splits the
     * range in at most five steps.
     */
    static double niceStep( double range ) {
	double raw = range / 5, power = Math.pow( 10, Math.floor( Math.log10( raw ) ) );
	double factor = raw / power;
	return power * ( factor <= 1 ? 1 : factor <= 2 ? 2 : factor <= 5 ? 5 : 10 );
    }

    private double log( double v ) {
	return Math.log( v ) / Math.log( logBase );
    }

    /**
     * Returns where a value stands in the range, 0 at the bottom and 1 at the
     * top; NaN for a value a log scale cannot show.
     */
    double unit( double v ) {
	if ( logEnabled ) {
	    return v > 0 ? ( log( v ) - log( min ) ) / ( log( max ) - log( min ) ) : Double.NaN;
	}
	return ( v - min ) / ( max - min );
    }

    /**
     * Returns the value that stands at a place in the range, 0 at the bottom and 1 at the top.
     */
    double value( double unit ) {
	return logEnabled ? min * Math.pow( max / min, unit ) : min + unit * ( max - min );
    }

    /**
     * Returns the values at the marks, from the bottom.
     */
    double[] marks() {
	boolean powers = logEnabled && logIncrementEnabled;
	int n = (int)Math.floor( ( powers ? log( max / min ) : ( max - min ) / step ) + 1e-9 ) + 1;
	double marks[] = new double[ n ];
	for ( int i = 0; i < n; i++ ) {
	    marks[ i ] = powers ? min * Math.pow( logBase, i ) : min + i * step;
	}
	return marks;
    }

    /**
     * Returns the text of the mark of this index: its given label, or the value formatted.
     */
    String label( int index, double value, Locale locale ) {
	if ( labels != null && index < labels.length && labels[ index ] != null ) {
	    return labels[ index ];
	}
	return format( valueFormat == null ? "0.##" : valueFormat, value, locale );
    }

    /**
     * Formats a value with a java.text.DecimalFormat pattern.
     */
    static String format( String pattern, double value, Locale locale ) {
	return new DecimalFormat( pattern, new DecimalFormatSymbols( locale ) ).format( value );
    }
}
