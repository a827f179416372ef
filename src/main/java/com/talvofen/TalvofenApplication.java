package com.talvofen;

import com.avaje.ebean.EbeanServer;
import com.avaje.ebean.EbeanServerFactory;
import com.avaje.ebean.config.ServerConfig;

import javax.sql.DataSource;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.sql.init.dependency.DependsOnDatabaseInitialization;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * The start of the platform's back end: the deal part and the e-signature part.
 */
@SpringBootApplication
@EnableAsync
public class TalvofenApplication {

    public static void main(String[] args) {
        SpringApplication.run(TalvofenApplication.class, args);
    }

    /**
     * Ebean's default server, on Spring's DataSource, once schema.sql has run.
     */
    @Bean
    @DependsOnDatabaseInitialization
    public EbeanServer ebeanServer(DataSource dataSource) {
        ServerConfig config = new ServerConfig();
        config.setName("db");
        config.setDataSource(dataSource);
        config.setDefaultServer(true);
        config.setRegister(true);
        config.addPackage("com.talvofen.domain");
        return EbeanServerFactory.create(config);
    }
}
