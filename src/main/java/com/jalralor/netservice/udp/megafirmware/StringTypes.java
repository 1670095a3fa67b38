/*
 * Kinds of string value, each holding a display label that toString returns and that getType maps
 * back to its constant.
 */
package com.jalralor.netservice.udp.megafirmware;

public enum StringTypes {
    RSTR("Опер. строка"),
    RSTRS("Укор. опер. строка"),
    NVSTR("Энергонезависимая строка"),
    NVSTRS("Укор. Энергонезависимая строка"),
	EESTR("EE строка"),
    CSTR("Постоянная строка");

    private final String name;

    private StringTypes(String name){ this.name = name; }

    public String toString(){
        return name;
    }

    /**
     * Falls back to RSTR when no label matches or type is null.
     */
    public static StringTypes getType(String type){
        try {
			return getTypeWithEx(type);
		} catch (Exception e) {			
			return RSTR;
		}
    }
	
	/**
	 * Throws a plain Exception when no label equals type.
	 */
	public static StringTypes getTypeWithEx(String type)throws Exception{
		for(StringTypes st : StringTypes.values()){
            if(st.name.hashCode() == type.hashCode())
                if(st.name.equals(type))
                    return st;
        }
		throw new Exception();
	}
}
