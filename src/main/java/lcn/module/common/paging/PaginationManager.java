package lcn.module.common.paging;

/**
 * Looks up the renderer registered for the given type key.
 */
public interface PaginationManager {

	/**
	 * 입력된 아이디에 대응하는 Paging 처리를 위해 Renderer를 반환한다.
	 */
	public PaginationRenderer getRendererType(String type);

}
