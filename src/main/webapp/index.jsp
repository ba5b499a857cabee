<%@ page contentType="text/plain; charset=UTF-8" %>
q=<%= request.getParameter("q") %>
简体中文
