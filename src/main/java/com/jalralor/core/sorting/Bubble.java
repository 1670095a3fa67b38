/*
 * Pairs an integer id with an item of any type, and bubble-sorts arrays of these pairs by id in
 * place, ascending or descending.
 */
package com.jalralor.core.sorting;

public class Bubble<B> {
	
	private int id;

	private B item;
	
	public Bubble(int id, B item) {
		this.id = id;
		this.item = item;
	}
	
	public void setID(int id) {
		this.id = id;
	}
	
	public void setItem(B item) {
		this.item = item;
	}
	
	public int getID() {
		return id;
	}
	
	public B getItem() {
		return item;
	}
	
	/**
	 * Sorts the given array in place and returns that same array. Each pass moves the largest
	 * remaining id to the end, and a pass with no swaps stops early. Equal ids never swap, so
	 * their order is kept.
	 */
	public static <T> Bubble<T>[] sortBubble(Bubble<T>[] data) {
		
		int dataLength = data.length;
		
		for (int i = 0; i < dataLength; i++) {
			
			boolean sorted = true;
			
			// After i passes the last i slots already hold their final values, so the inner loop
			// stops short of them.
			for (int index = 1; index < dataLength - i; index++) {
				
				if (data[index - 1].getID() > data[index].getID()) {
					
					Bubble<T> swap = data[index - 1];
					
					data[index - 1] = data[index];
					
					data[index] = swap;
					
					sorted = false;
				}
				
			}
			
			if (sorted) break;
			
		}
		
		return data;
	}
	
	/**
	 * Works the same as sortBubble with the comparison reversed, giving ids from largest to
	 * smallest.
	 */
	public static <T> Bubble<T>[] UnSortBubble(Bubble<T>[] data) {
		
		int dataLength = data.length;
		
		for (int i = 0; i < dataLength; i++) {
			
			boolean sorted = true;
			
			for (int index = 1; index < dataLength - i; index++) {
				
				if (data[index - 1].getID() < data[index].getID()) {
					
					Bubble<T> swap = data[index - 1];
					
					data[index - 1] = data[index];
					
					data[index] = swap;
					
					sorted = false;
				}
				
			}
			
			if (sorted) break;
			
		}
		
		return data;
	}
	
	
	
}
