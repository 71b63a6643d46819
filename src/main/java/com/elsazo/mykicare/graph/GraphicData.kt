/*
 * Holds one chart sample: a time string, a temperature and a treatment code.
 */
package com.elsazo.mykicare.graph

data class GraphicData(var hour: String = "", var temp: Double = 0.0, var treatment: Int = 0)
