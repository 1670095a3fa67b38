/*
 * Pairs integer ids with integer values in two parallel arrays, looked up either by position or by
 * id. The item count comes from the ids array.
 */
package com.jalralor.netservice.udp.packetcomponents;

import java.util.ArrayList;
import java.util.Map;

public class NumData {

    private int[] ids;
    private int[] nums;

    private int items;

    public NumData(int[] id, int[] nums) {
        items = id.length;
        ids = id;
        this.nums = nums;
    }

    /**
     * Keys and values are read in two separate streams and paired by position. This relies on
     * keySet and values iterating the map in the same order.
     */
    public NumData(Map<Integer, Integer> idAndNums) {
        items = idAndNums.size();
        ids = idAndNums.keySet().stream().mapToInt(Integer::intValue).toArray();
        nums = idAndNums.values().stream().mapToInt(Integer::intValue).toArray();
    }

    public NumData() {
        items = 0;
        ids = new int[0];
        nums = new int[0];
    }

    /**
     * An index at or past the item count falls back to the first value. On an empty instance that
     * throws ArrayIndexOutOfBoundsException.
     */
    public int getNum(int index) {
        return index < getItems() ? nums[index] : nums[0];
    }

    public String getNumStr(int index) {
        return String.valueOf(getNum(index));
    }

    /**
     * Finds the first position holding id. When the id is absent, findIndex gives -1, the array
     * access throws, and null is returned.
     */
    public Integer getNumForIndex(int id) {
        try {
            return nums[findIndex(ids, id)];
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Builds a list of size maxId, one entry per id from 0 to maxId - 1, with null where no value
     * exists. For example, ids {0, 2}, nums {5, 7} and maxId 3 give [5, null, 7].
     */
    public ArrayList<Integer> restoreChain(int maxId){
        ArrayList<Integer> chain = new ArrayList<>();
        for (int id = 0; id < maxId; id++){
            chain.add(getNumForIndex(id));
        }
        return chain;
    }

    private int findIndex(int[] resource, int key) {
        for (int token = 0; token < resource.length; token++) {
            if (resource[token] == key) {
                return token;
            }
        }
        return -1;
    }

    public int[] getNums() {
        return nums;
    }

    public int getId(int index) {
        return index < getItems() ? ids[index] : ids[0];
    }

    public int[] getIds() {
        return ids;
    }

    public String toString() {
        String string = super.toString();
        for (int item = 0; item < getItems(); item++) {
            string += "\nid:" + ids[item] + " num:" + nums[item];
        }
        return string;
    }

    private int getItems() {
        return items;
    }
}
