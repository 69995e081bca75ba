package midevia.com.shipin.bean;

/**
 * The answer of the init address (ContentApi.fetchInit); nothing reads its fields.
 */
public class InitBean {
}
