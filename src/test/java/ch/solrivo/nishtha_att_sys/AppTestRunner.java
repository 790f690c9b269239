package ch.solrivo.nishtha_att_sys;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the device's legacy Apache HTTP library: a device gives the app the whole
 * org.apache.http.legacy library its manifest asks for, while Robolectric's android-all carries
 * only remnants of it that clash with the rest. The test host takes the package whole from
 * httpclient, which the pom puts before android-all on the class path.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .build();
    }
}
