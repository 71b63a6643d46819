package androidx.databinding;

/**
 * The mapper DataBindingUtil creates in its static initializer. It only chains the app's mapper,
 * which in turn pulls in the mapper of the binding adapters library.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.elsazo.mykicare.DataBinderMapperImpl());
  }
}
