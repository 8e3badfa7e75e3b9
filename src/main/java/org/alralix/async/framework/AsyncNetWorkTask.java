package org.alralix.async.framework;

/**
 * 网络请求任务：依次向AppHandler发送START_TASK、dispose中的消息、END_TASK；
 * 没有网络时以ERROR_NETWORK代替dispose，dispose抛出异常时发送UNKOWN_ERROR
 */
public abstract class AsyncNetWorkTask implements IAsyncTask {

	protected AppHandler appHandler;

	public AsyncNetWorkTask(AppHandler appHandler) {
		this.appHandler = appHandler;
	}

	@Override
	public void execute() {
		sendMessage(BaseHandler.START_TASK);
		try {
			if (appHandler.isConnected()) {
				dispose();
			} else {
				sendMessage(BaseHandler.ERROR_NETWORK);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendMessage(BaseHandler.UNKOWN_ERROR);
		} finally {
			sendMessage(BaseHandler.END_TASK);
		}
	}

	/**
	 * 在后台线程中执行请求，结果通过sendMessage交给AppHandler
	 */
	public abstract void dispose();

	protected void sendMessage(int what) {
		appHandler.sendMessage(what);
	}

	protected void sendMessage(int what, Object object) {
		appHandler.sendMessage(what, object);
	}
}
