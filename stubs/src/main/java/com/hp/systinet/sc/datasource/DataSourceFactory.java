/* Stand-in for the Systinet platform's data-source framework: creates data sources by their bean id. */
package com.hp.systinet.sc.datasource;

import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Creates the prototype bean of a data source, its parameters handed to its constructor.
 */
public class DataSourceFactory implements ApplicationContextAware {

    private ApplicationContext applicationContext;

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public DataSource getDataSource(String id, Map<String, Object> params) {
        return (DataSource) applicationContext.getBean(id, params);
    }
}
