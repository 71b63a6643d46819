/*
 * Finds the generated binding class for a layout id and its inflated root view, and maps between
 * root tags, layout ids and bindable-property names for the data-binding runtime. A layout id is
 * first translated through INTERNAL_LAYOUT_ID_LOOKUP to a small local constant, which picks a
 * switch case. That case then checks the root's tag before it constructs the binding. getLayoutId
 * runs the same mapping in reverse, from tag to resource id, through InnerLayoutIdLookup.
 * convertBrIdToString turns BR ids back into names, and collectDependencies adds the binding
 * adapters library's mapper as this mapper's dependency.
 */
package com.elsazo.mykicare;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsazo.mykicare.databinding.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps each data-binding layout of the app to its binding class. A layout is recognised by the
 * tag of its root view, "layout/<name>_0", which the inflated view must carry.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local ids run from 1 to 11 in alphabetical layout order. They start at 1 because
   * SparseIntArray.get returns 0 for an unknown key, and getDataBinder reads 0 as "not one of
   * ours".
   */
  private static final int LAYOUT_CUSTOMDIALOGLANGUAGES = 1;

  private static final int LAYOUT_FRAGMENTADDITEM = 2;

  private static final int LAYOUT_FRAGMENTADDNEWCHILD = 3;

  private static final int LAYOUT_FRAGMENTADDNEWTHERMOMETER = 4;

  private static final int LAYOUT_FRAGMENTCREATEACCOUNT = 5;

  private static final int LAYOUT_FRAGMENTLOGIN = 6;

  private static final int LAYOUT_FRAGMENTMEASUREMENTHISTORY = 7;

  private static final int LAYOUT_FRAGMENTMONITORCHILD = 8;

  private static final int LAYOUT_FRAGMENTSETTINGS = 9;

  private static final int LAYOUT_FRAGMENTSETUPDONGLE = 10;

  private static final int LAYOUT_ITEMTHERMOMETER = 11;

  /**
   * Maps a layout resource id to its local id; the capacity of 11 equals the number of entries put
   * below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    // A layout added here also needs a case in getDataBinder and a tag entry in
    // InnerLayoutIdLookup. Without the case, getDataBinder falls out of the switch and returns
    // null for that layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsazo.mykicare.R.layout.custom_dialog_languages, LAYOUT_CUSTOMDIALOGLANGUAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsazo.mykicare.R.layout.fragment_add_item, LAYOUT_FRAGMENTADDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsazo.mykicare.R.layout.fragment_add_new_child, LAYOUT_FRAGMENTADDNEWCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsazo.mykicare.R.layout.fragment_add_new_thermometer, LAYOUT_FRAGMENTADDNEWTHERMOMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsazo.mykicare.R.layout.fragment_create_account, LAYOUT_FRAGMENTCREATEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsazo.mykicare.R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsazo.mykicare.R.layout.fragment_measurement_history, LAYOUT_FRAGMENTMEASUREMENTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsazo.mykicare.R.layout.fragment_monitor_child, LAYOUT_FRAGMENTMONITORCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsazo.mykicare.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsazo.mykicare.R.layout.fragment_setup_dongle, LAYOUT_FRAGMENTSETUPDONGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsazo.mykicare.R.layout.item_thermometer, LAYOUT_ITEMTHERMOMETER);
  }

  /**
   * Returns the binding for a single-root layout, or null when layoutId is not one of the eleven
   * listed. For example, R.layout.fragment_login maps to 6, so a root tagged
   * "layout/fragment_login_0" yields a FragmentLoginBindingImpl. Any other tag on that root throws
   * IllegalArgumentException naming the tag it received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // 0 means the layout is not one of this app's data-binding layouts.
    if(localizedLayoutId > 0) {
      // The root's tag is the only check that the view really came from the requested layout. A
      // missing tag is treated as an error and throws, rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares its expected string with equals against the tag, so a tag that is not a
      // String never matches and reaches the throw.
      switch(localizedLayoutId) {
        case  LAYOUT_CUSTOMDIALOGLANGUAGES: {
          if ("layout/custom_dialog_languages_0".equals(tag)) {
            return new CustomDialogLanguagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_dialog_languages is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDITEM: {
          if ("layout/fragment_add_item_0".equals(tag)) {
            return new FragmentAddItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDNEWCHILD: {
          if ("layout/fragment_add_new_child_0".equals(tag)) {
            return new FragmentAddNewChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_new_child is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDNEWTHERMOMETER: {
          if ("layout/fragment_add_new_thermometer_0".equals(tag)) {
            return new FragmentAddNewThermometerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_new_thermometer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATEACCOUNT: {
          if ("layout/fragment_create_account_0".equals(tag)) {
            return new FragmentCreateAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASUREMENTHISTORY: {
          if ("layout/fragment_measurement_history_0".equals(tag)) {
            return new FragmentMeasurementHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measurement_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMONITORCHILD: {
          if ("layout/fragment_monitor_child_0".equals(tag)) {
            return new FragmentMonitorChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_monitor_child is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETUPDONGLE: {
          if ("layout/fragment_setup_dongle_0".equals(tag)) {
            return new FragmentSetupDongleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setup_dongle is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTHERMOMETER: {
          if ("layout/item_thermometer_0".equals(tag)) {
            return new ItemThermometerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_thermometer is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table, because every known id either returns a
    // binding or throws inside its case.
    return null;
  }

  /**
   * Only for layouts whose root is a <merge>, and the app has none.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a known layout returns null after the tag check. A null
      // tag on the first view is the only input that changes the outcome, by throwing.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Maps a root tag to its layout resource id. A null tag or an unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag, and that null becomes 0 here instead of being
    // unboxed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for BR id 0 or 1, and null for any other id, because SparseArray.get is
   * called here without a default.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Names the binding adapters library's mapper as the only dependency. A new instance is created
   * on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The static initializer of a nested class runs only when the class is first used, so this table
   * is built on the first call to convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * The keys must match, character for character, the strings getDataBinder compares against.
   * getLayoutId and getDataBinder are the two directions of the same mapping.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/custom_dialog_languages_0", com.elsazo.mykicare.R.layout.custom_dialog_languages);
      sKeys.put("layout/fragment_add_item_0", com.elsazo.mykicare.R.layout.fragment_add_item);
      sKeys.put("layout/fragment_add_new_child_0", com.elsazo.mykicare.R.layout.fragment_add_new_child);
      sKeys.put("layout/fragment_add_new_thermometer_0", com.elsazo.mykicare.R.layout.fragment_add_new_thermometer);
      sKeys.put("layout/fragment_create_account_0", com.elsazo.mykicare.R.layout.fragment_create_account);
      sKeys.put("layout/fragment_login_0", com.elsazo.mykicare.R.layout.fragment_login);
      sKeys.put("layout/fragment_measurement_history_0", com.elsazo.mykicare.R.layout.fragment_measurement_history);
      sKeys.put("layout/fragment_monitor_child_0", com.elsazo.mykicare.R.layout.fragment_monitor_child);
      sKeys.put("layout/fragment_settings_0", com.elsazo.mykicare.R.layout.fragment_settings);
      sKeys.put("layout/fragment_setup_dongle_0", com.elsazo.mykicare.R.layout.fragment_setup_dongle);
      sKeys.put("layout/item_thermometer_0", com.elsazo.mykicare.R.layout.item_thermometer);
    }
  }
}
