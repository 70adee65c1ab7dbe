/*
 * Turns layout resource ids and root view tags into binding objects for this module's three
 * data-bound layouts. getDataBinder looks the layout id up in INTERNAL_LAYOUT_ID_LOOKUP, checks
 * the root view's tag, then builds the matching *BindingImpl. getLayoutId goes the other way, from
 * tag to layout id, through LayoutIdMap. convertBrIdToString turns binding variable ids into names
 * through BrIdMap. The static tables hold no other state, and the methods can be called in any
 * order.
 */
package com.obtara.module.ktv;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obtara.module.ktv.databinding.ActivityLocalRecordPlayerBindingImpl;
import com.obtara.module.ktv.databinding.ActivityTrimLrcLayoutBindingImpl;
import com.obtara.module.ktv.databinding.LocalRecordItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Module-local codes for the three layouts. They start at 1 because SparseIntArray.get returns 0
   * for a missing key, so 0 has to mean "not our layout".
   */
  private static final int LAYOUT_ACTIVITYLOCALRECORDPLAYER = 1;

  private static final int LAYOUT_ACTIVITYTRIMLRCLAYOUT = 2;

  private static final int LAYOUT_LOCALRECORDITEM = 3;

  /**
   * Maps R.layout ids to the local codes above. Any layout not put here reads back as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_local_record_player, LAYOUT_ACTIVITYLOCALRECORDPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_trim_lrc_layout, LAYOUT_ACTIVITYTRIMLRCLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.local_record_item, LAYOUT_LOCALRECORDITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers of the libraries whose bindings this module also uses, so their layouts can be
    // resolved too.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.local_record_item maps to 3. That case needs the tag
    // "layout/local_record_item_0" and then builds a LocalRecordItemBindingImpl. A layout from
    // another module maps to 0, skips the whole block and gets null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the layout the view was inflated from, so an untagged root can't be checked
      // and fails at once.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOCALRECORDPLAYER: {
          if("layout/activity_local_record_player_0".equals(tag)) {
            return new ActivityLocalRecordPlayerBindingImpl(component, view);
          }
          // A tagged view whose tag names a different layout is rejected instead of being bound
          // with the wrong field set.
          throw new IllegalArgumentException("The tag for activity_local_record_player is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRIMLRCLAYOUT: {
          if("layout/activity_trim_lrc_layout_0".equals(tag)) {
            return new ActivityTrimLrcLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_trim_lrc_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCALRECORDITEM: {
          if("layout/local_record_item_0".equals(tag)) {
            return new LocalRecordItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for local_record_item is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper doesn't handle the layout id.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Returns 0 for a null tag and for any tag not in the table, for example one from another
    // module.
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards views[0] against a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 4 give their names. SparseArray.get returns null for any other id.
    return BrIdMap.brIds.get(localId);
  }

  /**
   * Nested holder, so the tag table is built only when getLayoutId first uses it.
   */
  private static class LayoutIdMap {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(3);

    static {
      layoutIds.put("layout/activity_local_record_player_0", R.layout.activity_local_record_player);
      layoutIds.put("layout/activity_trim_lrc_layout_0", R.layout.activity_trim_lrc_layout);
      layoutIds.put("layout/local_record_item_0", R.layout.local_record_item);
    }
  }

  /**
   * Binding variable ids mapped to their names. Id 0 is the "_all" entry.
   */
  private static class BrIdMap {
    static final SparseArray<String> brIds = new SparseArray<String>(5);

    static {
      brIds.put(0, "_all");
      brIds.put(1, "clickHandlers");
      brIds.put(2, "handlers");
      brIds.put(3, "item");
      brIds.put(4, "viewModel");
    }
  }
}
