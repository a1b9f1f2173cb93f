package br.com.quanono.fullarm.mobile;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "br.com.jcsecurity.jccenter.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "JCCenter";
  public static final int VERSION_CODE = 20042;
  public static final String VERSION_NAME = "2.5.1";
  public static final String ID_APP = "19";
  public static final String MQTT_CHAT_URL = "@app.mqtt.chat.url@";
  public static final String MQTT_URL_BASE = "@app.mqtt.url@";
  public static final String URL_BASE = "@app.url.base@";
  public static final String URL_IMAGEM = "@app.url.imagem@";
}
