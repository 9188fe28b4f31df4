package app.search.version

import app.util.FeatureConfig
import com.torvetor.home.search.bean.SearchFunctionBean3x
import com.torvetor.pojo.JumpFunc

/**
 * Adds the "长辈版" entry to the function list when the search word is part
 * of one of its version names.
 */
class SearchVersionHelper {
    companion object {
        private val versionNames = listOf("亲情版", "关怀版", "关爱版", "大字版", "长辈版")

        /**
         * If any of the version names contains the search word and the feature
         * is supported, adds a "长辈版" function entry to [list].
         */
        fun addElderVersion(searchWord: String, list: MutableList<SearchFunctionBean3x>) {
            // Nothing is added when the feature is unsupported.
            if (FeatureConfig.isElderVersionSupported()) {
                var add = false
                for (name in versionNames) {
                    // Partial input matches; an empty search word matches every name, because any
                    // string contains "".
                    if (name.contains(searchWord)) {
                        add = true
                        // At most one entry is added however many names match.
                        break
                    }
                }
                if (add) {
                    val bean3x = SearchFunctionBean3x()
                    bean3x.funName = "长辈版"
                    bean3x.jumpFunc = JumpFunc("CS", "", "10000001", "")
                    list.add(bean3x)
                }
            }
        }
    }
}
