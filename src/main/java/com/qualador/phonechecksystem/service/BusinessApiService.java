package com.qualador.phonechecksystem.service;

/**
 * Empty service interface; it declares no methods or API calls.
 */
public interface BusinessApiService {

}
