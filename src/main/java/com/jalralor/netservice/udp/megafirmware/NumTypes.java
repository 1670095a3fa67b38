/*
 * Kinds of numeric value, each holding a display label that toString returns and that getType maps
 * back to its constant.
 */
package com.jalralor.netservice.udp.megafirmware;

public enum NumTypes {
    RNUM("Опер. число"),
    NVNUM("Энергонезависимое число"),
    CNUM("Постоянное число"),
    EECONST("ЕЕ контанта"),
	EENUM("ЕЕ число");

    private final String name;
    
    @Override
    public String toString(){
        return name;
    }
            
    private NumTypes(String name) {
        this.name = name;
    }

    /**
     * Falls back to RNUM when no label matches. A null type also falls back, because
     * type.hashCode() throws inside getTypeWithEx.
     */
    public static NumTypes getType(String type){
        try {
			return getTypeWithEx(type);
		} catch (Exception e) {
			return RNUM;
		}
    }
	
   public static NumTypes getTypeWithEx(String type)throws Exception{
        NumTypes types[] = values();
        for(int i = 0; i < types.length; i++){
            // The hash comparison is a quick pre-filter; equals decides the actual match.
            if(types[i].name.hashCode() == type.hashCode())
                if(types[i].name.equals(type))
                    return types[i];
        }
		throw new Exception();
    }
}
