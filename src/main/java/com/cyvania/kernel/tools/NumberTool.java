/*
 * Number formatting, random-value and string-parsing helpers that catch failures and fall back to
 * a default instead of throwing. One Random, seeded from the clock when the instance is made,
 * serves every random call on that instance.
 */
package com.cyvania.kernel.tools;

import java.util.Locale;
import java.util.Random;

public class NumberTool {
	
	/**
	 * Seeded once per instance, so two instances made in the same millisecond yield the same
	 * sequence.
	 */
	private Random rand = new Random(System.currentTimeMillis());  
	
	/**
	 * Whole values print as integers; otherwise dec_pos decimals (negatives count as 0), and a
	 * separator followed only by zeros is cut, so 2.0001 with 2 gives "2.00" then "2", while 2.5
	 * with 3 stays "2.500".
	 */
	public String getFloatClearZeros(float f, int dec_pos) {
		if (f == (int)f)
		    return String.format(Locale.getDefault(), "%d", (int)f);
		else 
		    return String.format(Locale.getDefault(), "%." + (dec_pos > 0 ? dec_pos : 0) + "f", f).replaceFirst("\\.[0]+$","").replaceFirst("\\,[0]+$","");
	}
	   
	public static String getCuteDouble(double d, int dec_pos) {
		String s;
		try {
			s = String.format(Locale.getDefault(), "%." + (dec_pos > 0 ? dec_pos : 0) + "f", d); 
		} catch (Exception e) {
			e.printStackTrace();
			s = "" + d;
		}
		return s;
	}        

	/**
	 * Returns 0 to max inclusive, so max 5 gives 0..5; max below 0 makes nextInt throw and -1
	 * comes back.
	 */
	public int getRandInt(int max) {
		int i = -1;
		try {
			i = rand.nextInt(max + 1);
		} catch (Exception e) {
		}
		return i;
	}

	/**
	 * Result lies in [0, max); a negative max flips the range below zero.
	 */
	public double getRandDouble(double max) {
        double d = -1;
        try {
            d = rand.nextDouble() * max;
        } catch (Exception e) {
        }
        return d;
    }

	/**
	 * Any unparsable or null text yields 0 through the two-argument overload.
	 */
	public int parseInt(String s) {
		int i = 0;
		try {
			i = parseInt(s, 0);
		} catch (Exception e) {
		}
		return i;
	}

	public int parseInt(String s, int def) {
		try {
			def = Integer.parseInt(s);
		} catch (Exception e) {
		}
		return def;
	}

	public long parseLong(String s) {
		long l = 0;
		try {
			l = parseLong(s, 0);
		} catch (Exception e) {
		}
		return l;
	}
	
	public long parseLong(String s, long def) {
		try {
			def = Long.parseLong(s);
		} catch (Exception e) {
		}
		return def;
	}    
	
    public double parseDouble(String s) {
		double d = 0;
		try {
			d = parseDouble(s, 0);
		} catch (Exception e) {
		}
		return d;
	}

	/**
	 * Commas become dots first, so "3,5" parses as 3.5; null input ends in the catch and returns
	 * def.
	 */
	public double parseDouble(String s, double def) {
		try {
			def = Double.parseDouble(s.replace(',','.'));
		} catch (Exception e) {
		}
		return def;
	}
	
	public float parseFloat(String s) {
		float f = 0;
		try {
			f = parseFloat(s, 0);
		} catch (Exception e) {
		}
		return f;
	}

	public float parseFloat(String s, float def) {
		try {
			def = Float.parseFloat(s.replace(',','.'));
		} catch (Exception e) {
		}
		return def;
	}	
	
}
