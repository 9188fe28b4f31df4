package torvetor.api.sm

import com.alibaba.android.arouter.facade.template.IProvider

/** ARouter provider of the SM (national cipher) support; init comes from IProvider. */
interface XlSmSupportApi : IProvider
