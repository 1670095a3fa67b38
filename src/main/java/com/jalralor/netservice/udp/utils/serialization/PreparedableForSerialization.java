package com.jalralor.netservice.udp.utils.serialization;

import java.io.Serializable;

/**
 * prepare runs before writing, and deployment runs after reading.
 */
public interface PreparedableForSerialization extends Serializable {

    long serialVersionUID = 1L;

    /**
     * для подготовки объекта к серилизации
     */
    void prepare();

    /**
     * для развертывания объекта после сериализации
     */
    void deployment();


}
