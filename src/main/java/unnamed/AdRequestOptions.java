package unnamed;

/**
 * 请求选项：默认请求
 */
public class AdRequestOptions {
}
