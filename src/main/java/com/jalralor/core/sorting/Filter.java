/*
 * Deprecated, lazily created singleton that sorts a list by a key read from each element. sorting
 * wraps every element together with its key in a Sort, orders those wrappers with the comparator
 * for the SortType and direction, then copies the items into a new list. TIME keys are strings
 * that Time parses into milliseconds, and STRING_WITH_NUMBER keys are compared by their digits
 * only.
 */
package com.jalralor.core.sorting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
public final class Filter<T> {

	private static Filter filter;
	
	@Deprecated
	public static Filter getInstanse() {
		
		if (filter==null) {
			filter = new Filter();	
		}
		
		return filter;
	}
	
	private Filter() {
	}
	
	/**
	 * trueCase selects ascending order and false selects descending. The input list is only read,
	 * and a new list is returned. A key of the wrong type for the chosen SortType throws
	 * ClassCastException during the sort, and a null type throws at the switch.
	 */
	public List<T> sorting(List<T> data, FilterValue filterType, SortType type, boolean trueCase) {
		
		List<Sort> sort = new ArrayList<Sort>();
		
		if (type == SortType.TIME) 
			data.forEach((val -> sort.add(new Sort(new Time((String) filterType.filterFactory(val)), val))));
         else data.forEach((val -> sort.add(new Sort((Object)filterType.filterFactory(val), val))));
			
		
		switch (type) {
			case INT:
			case TIME:
				data = trueCase ? sortSmallToBig(sort) : sortBigToSmall(sort);
				break;	
			case DOUBLE:
				data = trueCase ? sortSmallToBigDouble(sort) : sortBigToSmallDouble(sort);
				break;
			case STRING_WITH_NUMBER:
				data = trueCase ? sortSmallToBigWithTextAndInt(sort) : sortBigToSmallWithTextAndInt(sort);
				break;
		}
		 
		return data;
		 
	}
	
	private List<T> sortBigToSmallWithTextAndInt(List<Sort> list ) {
		
		
		Collections.sort(list, new Comparator<Sort>() {
			
			
			@Override
			public int compare(Sort o1, Sort o2) {
				
				String valOne = o1.getValue();
				String valTwo = o2.getValue();
				
				return extractInt(valTwo) - extractInt(valOne);
			}
			
			int extractInt(String s) {
				
				// Keeps only the digits, so "v1.2-b" gives "12" and "abc" gives "", which counts
				// as 0. More digits than an int can hold make parseInt throw
				// NumberFormatException.
				String num = s.replaceAll("\\D", "");
				
				return num.isEmpty() ? 0 : Integer.parseInt(num);
			   
			}
		
		});
		
		List<T> result = new ArrayList<T>();
		
		list.forEach(a->result.add(a.item));
		
		return result;
	}
	
	private List<T> sortSmallToBigWithTextAndInt(List<Sort> list ) {
		
		Collections.sort(list, new Comparator<Sort>() {
			
			
			@Override
			public int compare(Sort o1, Sort o2) {
				
				String valOne = o1.getValue();
				String valTwo = o2.getValue();
				
				return extractInt(valOne) - extractInt(valTwo);
			}
			
			int extractInt(String s) {
				
				String num = s.replaceAll("\\D", "");
				
				return num.isEmpty() ? 0 : Integer.parseInt(num);
			   
			}
		});
		
		
		List<T> result = new ArrayList<T>();
		
		
		list.forEach(a->result.add(a.item));
		
		return result;
	}
	
	private List<T> sortBigToSmall( List<Sort> list) {
		
		
		Collections.sort(list, (o1, o2) -> {
			
			// The generic getValue cast makes this an Integer, which is unboxed to int. TIME keys
			// arrive here as Time's int millisecond total.
			int valOne = o1.getValue();
			int valTwo = o2.getValue();
			
			return Integer.compare(valTwo, valOne);
		});
		
		
		 List<T> result = new ArrayList<T>();
		 
		 list.forEach(a->result.add(a.item));
		 
		return result;

	}
	
	private List<T> sortSmallToBig(List<Sort> list) {
		
		
		Collections.sort(list, (o1, o2) -> {
			
			 int valOne = o1.getValue();
			 int valTwo = o2.getValue();
			
			 return Integer.compare(valOne, valTwo);
		});
		
		
		 List<T> result = new ArrayList<T>();
		 
		 list.forEach(a->result.add(a.item));
		 
		return result;

	}
	
	private List<T> sortBigToSmallDouble( List<Sort> list) {
		
		
		Collections.sort(list, (o1, o2) -> {
			
			double valOne = o1.getValue();
			double valTwo = o2.getValue();
			
			return Double.compare(valTwo, valOne);
		});
		
		
		 List<T> result = new ArrayList<T>();
		 
		 list.forEach(a->result.add(a.item));
		 
		return result;

	}
	
	private List<T> sortSmallToBigDouble(List<Sort> list) {
		
		
		Collections.sort(list, (o1, o2) -> {
			
			 double valOne = o1.getValue();
			double valTwo = o2.getValue();
			
			 return Double.compare(valOne, valTwo);
		});
		
		
		 List<T> result = new ArrayList<T>();
		 
		 list.forEach(a->result.add(a.item));
		 
		return result;

	}
	
	
	
	/**
	 * Parses "M:S.F" text into milliseconds: "2:05.300" gives 120000 + 5000 + 300 = 125300. The
	 * part after the dot is read as a whole number, so "1:02.5" gives 60000 + 2000 + 5.
	 */
	private static class Time {
		
		String[] strData = null;
		
		int minutes;
		
		boolean seconds_b = false;
		int seconds;
		
		boolean millis_b = false;
		int millis;
		
		/**
		 * Each stage runs only if the one before it parsed. If the minutes fail to parse, the
		 * total is 0.
		 */
		Time(String val) {
			
			if (toMinutes(val))
				toMillis(toSeconds());
			
		}
		
		boolean toMinutes(String val) {
			
			try {
				String[] data = val.split(":");
				
				minutes = Integer.parseInt(data[0])*60*1000;
				
				strData = data;
				
				return true;
			} catch (Exception e) {
				
				return false;
			}
			
			
		}
		
		String toSeconds() {
			try {
				// For "1:30", which has no dot, the seconds are stored and flagged before data[1]
				// throws. The seconds therefore count, but the millis are skipped.
				String[] data = strData[1].split("\\.");
				
				seconds = Integer.parseInt(data[0])*1000;
				
				seconds_b = true;
				
				return data[1];
			} catch (Exception e) {
				return null;
			}
			
		}
		
		void toMillis(String val) {
			
			if (val==null) return;
			
			try {
				
				millis = Integer.parseInt(val);
				
				millis_b = true;
				
			} catch (Exception e) {
			}
		}
		
		int calculate() {
			return minutes + (seconds_b ? seconds : 0) + (millis_b ? millis : 0);
		}

		
	}
	
	/**
	 * The class is non-static so it shares the outer T. value stays an Object, and getValue does
	 * an unchecked cast to whatever type the caller assigns, so a wrong type only fails where the
	 * result is used.
	 */
	private class Sort{
		
		T item;
		Object value;
		
		Sort(Time time, T item) {
			value = time.calculate();
			this.item = item;
		}
		
		Sort(Object value, T item) {
			this.value = value;
			this.item = item;
		}
		
		<V> V getValue() {
			
			return (V)value;
		}
		
	}

	
}
