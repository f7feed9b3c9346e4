<!DOCTYPE html>
<html lang="zh-CN">
<head>
<meta charset="UTF-8">
<title>代码生成</title>
<style>
    body { font-family: sans-serif; margin: 2em; }
    table { border-collapse: collapse; margin: 1em 0; }
    th, td { border: 1px solid #ccc; padding: 4px 8px; }
    #msg { color: #c00; }
</style>
</head>
<body>
<h2>代码生成</h2>
<form id="loginForm">
    用户名 <input name="username" value="admin">
    密码 <input name="password" type="password">
    <button type="submit">登录并连接数据库</button>
</form>
<p id="msg"></p>
<table id="tables">
    <thead><tr><th></th><th>表名</th><th>引擎</th><th>注释</th><th>创建时间</th></tr></thead>
    <tbody></tbody>
</table>
<button id="gen" disabled>生成代码</button>
<script>
var token = null;
var msg = document.getElementById('msg');

function auth() {
    return { 'Authorization': 'Bearer ' + token };
}

document.getElementById('loginForm').addEventListener('submit', function (ev) {
    ev.preventDefault();
    msg.textContent = '';
    fetch('../auth/login', { method: 'POST', body: new URLSearchParams(new FormData(this)) })
        .then(function (r) { return r.json(); })
        .then(function (res) {
            if (!res.data) { throw new Error(res.message || '登录失败'); }
            token = res.data;
            return fetch('connectDb', { method: 'POST', headers: auth() });
        })
        .then(function (r) { return r.json(); })
        .then(function (res) {
            var body = document.querySelector('#tables tbody');
            body.innerHTML = '';
            (res.data || []).forEach(function (t) {
                var tr = document.createElement('tr');
                var cb = document.createElement('input');
                cb.type = 'checkbox';
                cb.value = t.tableName;
                var td = document.createElement('td');
                td.appendChild(cb);
                tr.appendChild(td);
                [t.tableName, t.engine, t.tableComment, t.createTime].forEach(function (v) {
                    var c = document.createElement('td');
                    c.textContent = v == null ? '' : v;
                    tr.appendChild(c);
                });
                body.appendChild(tr);
            });
            msg.textContent = res.message || '';
            document.getElementById('gen').disabled = false;
        })
        .catch(function (e) { msg.textContent = e.message; });
});

document.getElementById('gen').addEventListener('click', function () {
    var names = Array.prototype.map.call(
        document.querySelectorAll('#tables tbody input:checked'), function (c) { return c.value; });
    if (names.length === 0) { msg.textContent = '请选择数据表'; return; }
    fetch('constructCode?tables=' + encodeURIComponent(names.join(',')), { headers: auth() })
        .then(function (r) {
            if (!r.ok) { throw new Error('生成失败'); }
            return r.blob();
        })
        .then(function (blob) {
            var a = document.createElement('a');
            a.href = URL.createObjectURL(blob);
            a.download = 'cyCode.zip';
            a.click();
        })
        .catch(function (e) { msg.textContent = e.message; });
});
</script>
</body>
</html>
