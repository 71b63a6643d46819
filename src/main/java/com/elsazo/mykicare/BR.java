package com.elsazo.mykicare;

/**
 * Ids of the bindable properties the layouts use. 0 stands for "all properties", 1 is the
 * viewModel variable every data-binding layout of the app declares.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
