package torvetor

import com.alibaba.android.arouter.facade.template.IProvider

/** The push-register route's provider (app.api.PushRegisterApiImpl); it adds nothing to IProvider. */
interface TorvetorRegisterApi : IProvider
