// Stand-in for com.alibaba.android.arouter.launcher.ARouter under the renamed name app.core.Router
// (InspectionViewModel, EmployeeNoActivity): hands on to the real ARouter (arouter-api 1.5.2).
package app.core;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Router {
    private Router() {
    }

    public static ARouter getInstance() {
        return ARouter.getInstance();
    }
}
