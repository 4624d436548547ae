function put(id, s) { var e = document.getElementById(id); if (e) e.textContent = s; }
function setCompany(name) { put('company', name); }
function textModify(appName) { put('app', appName); }
function setVipContent(text) { put('vip', text); }
function setNotice(text) { put('notice', text); }
