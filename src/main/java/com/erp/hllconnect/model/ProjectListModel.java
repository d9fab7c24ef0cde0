package com.erp.hllconnect.model;

/**
 * A project choice: the id sent to the server and the name shown in the list.
 */
public class ProjectListModel {

    private String projectId;
    private String projectName;

    public ProjectListModel(String projectId, String projectName) {
        this.projectId = projectId;
        this.projectName = projectName;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }
}
