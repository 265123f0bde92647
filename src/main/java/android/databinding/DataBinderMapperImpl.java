package android.databinding;

/**
 * The mapper that DataBindingUtil creates when it loads, which the data binding compiler generates
 * for each app. It merges the app module's mapper; that mapper's collectDependencies brings in the
 * mappers of the data binding adapters and of the app's own library.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.priderex.duanhun.DataBinderMapperImpl());
    }
}
