package base.core.app.net;

/** Addresses of the menu config files the market pages load over HTTP. */
public class ServerUrls {
    /** 港股通菜单配置 (GGTMenuVo). */
    public static final String GGT_MENU_CONFIG_URL = "http://config.example:8411/json/ggtMenuConfig.json";
    /** 全球指数菜单配置 (GlobalMenuVo). */
    public static final String GLOBAL_MENU_CONFIG_URL = "http://config.example:8411/json/globalMenuConfig.json";
}
